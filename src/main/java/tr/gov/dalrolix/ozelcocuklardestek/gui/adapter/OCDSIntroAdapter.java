/*
 * Feeds a fragment pager with three intro pages, creating a new OCDSIntroFragment for each
 * requested position.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tr.gov.dalrolix.ozelcocuklardestek.gui.fragment.OCDSIntroFragment;

public class OCDSIntroAdapter extends FragmentPagerAdapter {

    public OCDSIntroAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(final int position) {
        return OCDSIntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must stay equal to the three entries in each OCDSIntroFragment array, since positions
        // index those arrays directly.
        return 3;
    }
}
