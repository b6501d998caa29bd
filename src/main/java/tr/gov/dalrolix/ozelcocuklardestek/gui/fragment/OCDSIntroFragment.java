/*
 * One page of the intro pager, showing an image, title and subtitle chosen by its position.
 * newInstance stores the position in the arguments bundle, onCreate reads it back into the
 * position field, onCreateView inflates the layout and binds the views, and onViewCreated then
 * uses the position to index three parallel resource arrays.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import tr.gov.dalrolix.ozelcocuklardestek.R;

public class OCDSIntroFragment extends Fragment {

    int position;

    @BindView(R.id.ivIntro)
    ImageView ivIntro;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;

    /**
     * The three arrays are parallel: index 0 to 2 selects one page's image, title and subtitle, so
     * any position outside that range throws.
     */
    int[] images = new int[]{R.drawable.intro_image_0, R.drawable.intro_image_1, R.drawable.intro_image_2};
    int[] titles = new int[]{R.string.INTRO_1_TITLE, R.string.INTRO_2_TITLE, R.string.INTRO_3_TITLE};
    int[] subTitles = new int[]{R.string.INTRO_1_CONTENT, R.string.INTRO_2_CONTENT, R.string.INTRO_3_CONTENT};

    public static OCDSIntroFragment newInstance(int position) {
        OCDSIntroFragment ocdsIntroFragment = new OCDSIntroFragment();
        Bundle bundle = new Bundle();
        // Keeping the position in the arguments lets it survive recreation of the fragment; the
        // key must match the one read in onCreate.
        bundle.putInt("position", position);
        ocdsIntroFragment.setArguments(bundle);
        return ocdsIntroFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_intro, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(getContext().getResources().getString(titles[position]));
        tvSubTitle.setText(getContext().getResources().getString(subTitles[position]));
        ivIntro.setImageResource(images[position]);
    }
}
