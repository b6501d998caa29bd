/*
 * Shows one report as a card row. The row inflates item_custom_report into itself and keeps
 * references to its child views, which setValues fills from an OCDSReport. The status text and
 * colour swatch come from the appointment state when the report has an appointment and is on it or
 * waiting for it. In every other case they come from the report's own status. The photo loads
 * through Glide, with a megaphone drawable when there is no photo, and the card gets a content
 * description built from the same data.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.raltaza.ikolcore.util.IKOLDateUtils;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.util.Date;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import tr.gov.dalrolix.ozelcocuklardestek.R;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportStatus;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;

public class OCDSCustomMessage extends RelativeLayout {


    public OCDSCustomMessage(Context context) {
        super(context);
        inflateLayout();
    }

    public OCDSCustomMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public OCDSCustomMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the lookups search
     * its new children. Every constructor calls this, so the child fields are set before setValues
     * can run.
     */
    private void inflateLayout()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_report,this,true);

        cvRow = view.findViewById(R.id.cvRow);
        tvReportTitle = view.findViewById(R.id.tvReportTitle);
        tvReportDate = view.findViewById(R.id.tvReportDate);
        tvReportInfoNote = view.findViewById(R.id.tvReportInfoNote);
        tvReportStatus = view.findViewById(R.id.tvReportStatus);
        ivMessageImage = view.findViewById(R.id.ivMessageImage);
        ivReportStatus = view.findViewById(R.id.ivReportStatus);
        rlLine = view.findViewById(R.id.rlLine);
    }

    /**
     * Child views looked up once in inflateLayout and reused by every setValues call.
     */
    CardView cvRow;
    TextView tvReportTitle;
    TextView tvReportDate;
    TextView tvReportInfoNote;
    TextView tvReportStatus;
    ImageView ivMessageImage;
    ImageView ivReportStatus;
    RelativeLayout rlLine;

    /**
     * Each call overwrites every text, colour and image, so the same row can be filled again with
     * another report. The report type and status are dereferenced without checks and must not be
     * null.
     */
    public void setValues(OCDSReport report)
    {
        tvReportInfoNote.setText(report.getInfoNote());
        tvReportTitle.setText(report.getReportType().getTitleForType());
        // The date text is computed against the moment of binding, not refreshed later.
        tvReportDate.setText(IKOLDateUtils.getRelativeDateWithLocalized(new Date(),report.getDate()));
        rlLine.setBackgroundColor(report.getStatus().getStatusColor());

        // The target puts the loaded drawable straight on the image view and ignores the
        // glideAnimation argument, so no transition is played.
        ViewTarget viewTarget = new ViewTarget<ImageView, GlideDrawable>(ivMessageImage){

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                this.getView().setImageDrawable(resource);
            }
        };

        if(report.getPhoto() == null)
        {
            // An earlier report's photo still loading into this view is cancelled first.
            Glide.clear(ivMessageImage);
            ivMessageImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_megaphone));
        }
        else
        {
            // The application context ties the request to the app's lifetime rather than to an
            // activity's.
            Glide.with(getContext().getApplicationContext())
                    .load(Uri.parse(report.getPhoto().getLink()))
                    .into(viewTarget);
        }
        //Statü bilgisi çekilecek

        if(report.getAppointment() != null){
            // If either appointment date is null, both hours stay empty and the date string is
            // formatted with two empty arguments.
            String startHour = "";
            String endHour = "";
            // This is checked before getWaitingForAppointment, so a report flagged as both gets
            // the on-appointment text and the InProgress colour.
            if(report.getOnAppointment()){
                //Bekleme odasında bildirim. Randevu tarihi için

                if(report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                    // Only times are shown here, for example 14:00 and 14:30. The waiting branch
                    // also prints day and month name for the start, for example "5 March 14:00",
                    // in the default locale.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");
                    startHour = formatter.print(report.getAppointment().getStartDate().getTime());
                    formatter = DateTimeFormat.forPattern("HH:mm");
                    endHour = formatter.print(report.getAppointment().getEndDate().getTime());
                }

                // The status prefix is followed by REPORT_APPOINTMENT_DATE, which takes the start
                // and end hour as its two format arguments, in that order.
                String text = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null,R.string.REPORT_ON_APPOINTMENT) + String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null,R.string.REPORT_APPOINTMENT_DATE),startHour,endHour);
                tvReportStatus.setText(text);

                // The swatch uses the InProgress colour whatever the report's own status is, while
                // rlLine above still uses the status colour.
                ivReportStatus.setImageDrawable(new ColorDrawable(OCDSReportStatus.InProgress.getStatusColor()));
            }
            else if(report.getWaitingForAppointment()){
                //Bekleme odasında. Randevu tarihi için
                if(report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("d MMMM HH:mm");
                    startHour = formatter.print(report.getAppointment().getStartDate().getTime());
                    formatter = DateTimeFormat.forPattern("HH:mm");
                    endHour = formatter.print(report.getAppointment().getEndDate().getTime());
                }

                String text = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null,R.string.REPORT_WAITING_APPOINTMENT) + String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null,R.string.REPORT_APPOINTMENT_DATE),startHour,endHour);
                tvReportStatus.setText(text);

                ivReportStatus.setImageDrawable(new ColorDrawable(OCDSReportStatus.Pending.getStatusColor()));
            }
            else
            {
                //Tam statüler
                tvReportStatus.setText(report.getStatus().getStatusDescription());

                ivReportStatus.setImageDrawable(new ColorDrawable(report.getStatus().getStatusColor()));
            }

        }else{
            //Tam statüler
            tvReportStatus.setText(report.getStatus().getStatusDescription());

            ivReportStatus.setImageDrawable(new ColorDrawable(report.getStatus().getStatusColor()));
        }


        // The title comes first, then the date, address and info note, each on a new line only
        // when non-empty. For example, a report without an address gives "title\ndate\nnote".
        String contentDescription = report.getReportType().getTitleForType();

        // Reads back the date text set above instead of computing it again.
        if(tvReportDate.getText() != null && tvReportDate.getText().length() > 0)
            contentDescription+= "\n"+tvReportDate.getText().toString();

        if(report.getAddress() != null && !report.getAddress().isEmpty())
            contentDescription+= "\n"+report.getAddress();

        if(report.getInfoNote() != null && !report.getInfoNote().isEmpty()){
            contentDescription+= "\n"+report.getInfoNote();
        }

        cvRow.setContentDescription(contentDescription);
    }

}
