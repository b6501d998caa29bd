/*
 * Lets the user choose whether the report is about their child or about themselves, then starts
 * the report screen with the matching OCDSReportType value and closes itself, so this choice is
 * not on the back stack.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportType;

/**
 * Asks whom the report is for and opens the report screen with the matching type.
 */
public class OCDSReportTypeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.layoutForMyChild) LinearLayout layoutForMyChild;
    @BindView(R.id.layoutForMe) LinearLayout layoutForMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_report_type);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.REPORT);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.layoutForMyChild)
    public void onClickForMyChild(View view) {
        openReport(OCDSReportType.GetSupport);
    }

    @OnClick(R.id.layoutForMe)
    public void onClickForMe(View view) {
        openReport(OCDSReportType.ForMe);
    }

    void openReport(OCDSReportType reportType) {
        Intent intent = new Intent(this, OCDSReportActivity.class);
        // The extra holds the type's value field, not the enum itself.
        intent.putExtra(OCDSReportActivity.EXTRA_REPORT_TYPE, reportType.value);
        startActivity(intent);
        // Finishing here removes the chooser, so back from the report screen returns to the screen
        // that opened the chooser.
        finish();
    }
}
