/*
 * Shows a list of OCDSReport items in a RecyclerView, one item_report_list row per report. The
 * adapter holds the current list, replaced wholesale through setReports, and each row's view
 * holder reads from that same list when tapped, passing the chosen report to the Callback given at
 * construction. onBindViewHolder fills title, relative date, info note and a status text with a
 * matching colour, taking the status from the appointment flags when an appointment exists and
 * from the report's status otherwise.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltaza.ikolcore.util.IKOLDateUtils;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

import tr.gov.dalrolix.ozelcocuklardestek.R;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportStatus;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;

public class OCDSReportListAdapter extends RecyclerView.Adapter<OCDSReportListAdapter.OCDSReportViewHolder> {

    Callback mCallback;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setReports stores the
     * caller's list reference, not a copy.
     */
    List<OCDSReport> mReports;

    public OCDSReportListAdapter(Callback callback) {
        mCallback = callback;
        mReports = new ArrayList<>();
    }

    public void setReports(List<OCDSReport> reports) {
        mReports = reports;
        notifyDataSetChanged();
    }

    public List<OCDSReport> getReports() {
        return mReports;
    }

    @Override
    public OCDSReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_list, parent, false);
        return new OCDSReportViewHolder(mCallback, view);
    }

    @Override
    public void onBindViewHolder(OCDSReportViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument.
        OCDSReport report = mReports.get(holder.getAdapterPosition());

        holder.tvReportInfoNote.setText(report.getInfoNote());

        // With an appointment, status text and colour follow the flags in priority order: on
        // appointment, then waiting, then the plain status.
        if (report.getAppointment() != null) {
            String statusText;
            String startString = "";
            String endString = "";
            if (report.getOnAppointment()) {
                if (report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                    // Only times are shown, e.g. a 14:30 to 15:15 slot gives 14:30 and 15:15 in
                    // the default time zone; if either date is missing both strings stay empty.
                    startString = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getStartDate().getTime());
                    endString = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getEndDate().getTime());
                }

                // The localized prefix is followed by the date template, filled with the start and
                // end strings in that order.
                statusText = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_ON_APPOINTMENT)
                        + String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_APPOINTMENT_DATE), startString, endString);
                holder.rlLine.setBackgroundColor(OCDSReportStatus.InProgress.getStatusColor());
                holder.ivReportStatus.setImageDrawable(new ColorDrawable(OCDSReportStatus.InProgress.getStatusColor()));
            } else if (report.getWaitingForAppointment()) {
                if (report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                    // A waiting appointment also shows day and month name, e.g. 5 March 14:30 for
                    // the start while the end stays 15:15; month names follow the default locale.
                    startString = DateTimeFormat.forPattern("d MMMM HH:mm").print(report.getAppointment().getStartDate().getTime());
                    endString = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getEndDate().getTime());
                }

                statusText = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_WAITING_APPOINTMENT)
                        + String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_APPOINTMENT_DATE), startString, endString);
                holder.rlLine.setBackgroundColor(OCDSReportStatus.Pending.getStatusColor());
                holder.ivReportStatus.setImageDrawable(new ColorDrawable(OCDSReportStatus.Pending.getStatusColor()));
            } else {
                // An appointment that is neither current nor awaited falls back to the report's
                // own status description and colour.
                statusText = report.getStatus().getStatusDescription();
                holder.rlLine.setBackgroundColor(report.getStatus().getStatusColor());
                holder.ivReportStatus.setImageDrawable(new ColorDrawable(report.getStatus().getStatusColor()));
            }

            holder.tvReportStatus.setText(statusText);
        } else {
            // Without an appointment the row uses the report's status directly, like the fallback
            // above.
            holder.rlLine.setBackgroundColor(report.getStatus().getStatusColor());
            holder.tvReportStatus.setText(report.getStatus().getStatusDescription());
            holder.ivReportStatus.setImageDrawable(new ColorDrawable(report.getStatus().getStatusColor()));
        }

        holder.tvReportTitle.setText(report.getReportType().getTitleForType());

        // The date is described relative to the moment of binding, so the text only changes when
        // the row is bound again.
        holder.tvReportDate.setText(IKOLDateUtils.getRelativeDateWithLocalized(new Date(), report.getDate()));
    }

    @Override
    public int getItemCount() {
        return mReports.size();
    }

    public class OCDSReportViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlLine)
        RelativeLayout rlLine;
        @BindView(R.id.tvReportTitle)
        TextView tvReportTitle;
        @BindView(R.id.tvReportDate)
        TextView tvReportDate;
        @BindView(R.id.ivReportStatus)
        ImageView ivReportStatus;
        @BindView(R.id.tvReportStatus)
        TextView tvReportStatus;
        @BindView(R.id.tvReportInfoNote)
        TextView tvReportInfoNote;

        public OCDSReportViewHolder(Callback callback, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                // A row being replaced or removed has no position, and the tap is dropped.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Looks up the report in the enclosing adapter's current list at tap time, so the
                // callback gets the report now at that position rather than the one bound earlier.
                OCDSReport report = getOuterAdapter().mReports.get(getAdapterPosition());
                callback.onReportSelected(report);
            });
        }

        private OCDSReportListAdapter getOuterAdapter() {
            return OCDSReportListAdapter.this;
        }
    }

    public interface Callback {
        void onReportSelected(OCDSReport report);
    }
}
