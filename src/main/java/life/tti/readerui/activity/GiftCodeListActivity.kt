/*
 * Shows gift codes as three swipeable pages under a tab bar, plus a toolbar menu whose info item
 * opens an HTML dialog. onCreate first sets the pager adapter, then TabLayoutMediator labels each
 * tab by its page position, then it wires the toolbar's navigation and menu.
 */
package life.tti.readerui.activity

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.ui.binding.MainTabsBinding2
import co.pririno.reader.PririnoBaseActivity
import com.google.android.material.tabs.TabLayoutMediator
import life.readerui.ItemIds
import life.readerui.ResIdsDimen
import life.readerui.ResIdsString

class GiftCodeListActivity : PririnoBaseActivity(),
    Toolbar.OnMenuItemClickListener{

    private lateinit var binding: MainTabsBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainTabsBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        val adapter = GiftCodePagerAdapter(this)
        binding.viewPager.adapter = adapter
        // Keeps one neighbouring page on each side alive, so a switch to an adjacent tab does not
        // rebuild it.
        binding.viewPager.offscreenPageLimit = 1

        // Tab labels are looked up by pager position, so the pager adapter can supply at most
        // three pages.
        val tabNames = listOf(ResIdsString.giftCodeTabFirst, ResIdsString.giftCodeTabSecond, ResIdsString.giftCodeTabThird)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) {
                tab,position -> tab.setText(tabNames[position])
        }.attach();

        val toolbar = binding.toolbar
        ToolbarHelper.bindToolbarNavigation(this,  toolbar);
        toolbar.setOnMenuItemClickListener (this)
        toolbar.inflateMenu(ResIdsDimen.giftCodeListMenu)
    }
    override fun onMenuItemClick(item: MenuItem): Boolean {

        // True only for the info item, so every other menu item is left to other handlers.
        if(item.itemId == ItemIds.giftCodeInfo){
            DialogHelper.showTitledHtmlDialog(
                    this,
                    ResIdsString.giftCodeInfoTitle,
                    Html.fromHtml(resources.getString(ResIdsString.giftCodeInfoText))
            )
            return true
        }else{
            return false
        }
    }
}
