/*
 * Supplies the annotations screen with views from an inflated page binding: onCreateView keeps the
 * binding, and onViewCreated fills the inherited list and empty views from it before handing
 * control to the superclass.
 */
package co.pririno.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.reader.binding.ReaderPageBinding

class AnnotationsTabFragment : AnnotationsFragment(0) {
    lateinit var binding: ReaderPageBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReaderPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = binding.pageList
        emptyView = binding.container
        setThemedImage(binding.coverImage, DrawableIds.drawablei, DrawableIds.drawablej)
        // The list view, empty view and themed cover image are set before the superclass call, so
        // they are in place when it runs.
        super.onViewCreated(view, savedInstanceState)
    }
}
