/*
 * Fragment that inflates its own layout and passes 1 to AnnotationsFragment. It hands the base
 * class its list and empty views and sets a light or dark empty-state picture.
 */
package co.pririno.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import databinding.BookListAdapter2

class ReaderPageFragment : AnnotationsFragment(1) {
    lateinit var binding: BookListAdapter2

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BookListAdapter2.inflate(inflater, container, false)
        return binding.root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = binding.list
        emptyView = binding.emptyView

        val ivIcon = binding.ivEmptyPicture
        setThemedImage(ivIcon, DrawableIds.empty_picture_light, DrawableIds.empty_picture_dark)

        // listView and emptyView are set before this call, so they are already assigned when the
        // base onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
