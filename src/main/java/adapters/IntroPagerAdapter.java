package adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belririo.qrscannergenerator.R;

/**
 * The three intro pages; only the visible page is resumed.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {

    public IntroPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return IntroPage.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * One intro page. The page index travels in the arguments so the fragment can be recreated
     * by the fragment manager through its no-arg constructor.
     */
    public static class IntroPage extends Fragment {

        private static final int[] LAYOUTS = {R.layout.intro_page_one, R.layout.intro_page_two, R.layout.intro_page_three};

        public IntroPage() {
        }

        public static IntroPage newInstance(int page) {
            IntroPage fragment = new IntroPage();
            Bundle args = new Bundle();
            args.putInt("page", page);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int page = requireArguments().getInt("page");
            return inflater.inflate(LAYOUTS[page], container, false);
        }
    }
}
