package co.pririno.reader

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.readium.r2.shared.publication.Publication

/**
 * [FragmentStateAdapter] used to generate the fragment for each of the tabs
 * represented by the [Outline]s passed in the constructor.
 *
 * @param fragment the parent Fragment that owns the ViewPager that will use this adapter.
 * @param outlines a list of [Outline].
 */
internal class OutlinesAdapter(
    fragment: Fragment,
    private val publication: Publication,
    private val outlines: List<Outline>
) :
    FragmentStateAdapter(fragment) {

    /**
     * One tab per outline, in list order.
     */
    override fun getItemCount(): Int = outlines.size

    override fun createFragment(position: Int): Fragment {
        // This when has no else branch, so adding an Outline value stops compilation until it gets
        // a fragment here.
        return when (outlines[position]) {
            Outline.Bookmarks -> {
                ReaderPageFragment()
            }
            Outline.Highlights -> {
                AnnotationsTabFragment()
            }
        }
    }
}
