/*
 * Shows one podcast's detail screen: a toolbar with back icon, title and favorite heart, an
 * optional cover, a row of tab headers, and a horizontal pager whose pages list either episodes or
 * topics. Screen state lives in the nested ViewModel as Compose state, so the activity's fetch
 * methods write into it from requestRest callbacks and the composables recompose from it. Episode
 * and topic lists are paged: a first-page call clears and reloads, next-page calls append, a
 * loading flag blocks overlapping requests and a last-page flag stops further ones. Episode rows
 * also read playback snapshots that PodcastPlaybackManager pushes through an observer registered
 * only while the episode list is composed.
 */
package co.pririno.podcast

import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import co.pririno.model.FavAddResult
import co.pririno.model.FavCancelResult
import co.pririno.model.FavoriteResult
import co.pririno.model.PodcastDetailResult
import co.pririno.model.PodcastEpisode
import co.pririno.model.PodcastListPost
import co.pririno.model.PodcastListResult
import co.pririno.model.PodcastPost
import co.pririno.model.PodcastTopic
import co.pririno.model.PodcastTopicResult
import co.pririno.model.getReaderStore
import co.pririno.reader.PririnoBaseActivity
import co.pririno.reader.DimenIds
import co.pririno.reader.DrawableIds
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import life.tti.common.model.SessionState
import life.readerui.ByteTransforms
import life.readerui.DrawableIds2
import life.readerui.StringRes
import life.readerui.ReaderAppKt
import life.readerui.requestRest
import life.readerui.getCoverPathOrNull
import kotlin.math.min

/**
 * 详情页面
 */
class PodcastCategoryActivity : PririnoBaseActivity() {

    /**
     * Sort keys sent with list requests: topic pages always use TOPIC_SORT_ORDER, and the episode
     * sort toggle switches between ALT_SORT_ORDER (reversed) and TOPIC_SORT_ORDER.
     */
    companion object {
        @JvmField
        val TOPIC_SORT_ORDER: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val ALT_SORT_ORDER: String = ByteTransforms.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Holds every list, page counter and flag of the screen as mutableStateOf, so a write from a
     * request callback recomposes whatever read it; being obtained through viewModels(), it
     * outlives activity recreation and keeps loaded data.
     */
    class CategoryViewModel : ViewModel() {
        /**
         * Only initializeIfNotLoaded sets it; every list request reads it from here rather than
         * from the intent.
         */
        var podcastId: Int = 0
            private set
        /**
         * Records the launch flag handed to initializeIfNotLoaded.
         */
        private var pendingInit: Boolean = true
        /**
         * Sent with each episode page request; when the sort toggle changes it, the list is
         * reloaded from page 1 so appended pages never mix two orders.
         */
        var sortOrder: String by mutableStateOf(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))

        var podcastDetail: PodcastDetailResult? by mutableStateOf(null)
        var detailLoading: Boolean by mutableStateOf(false)

        var episodes: List<PodcastEpisode> by mutableStateOf(emptyList())
        /**
         * Last page number the server reported; 0 means nothing loaded, and the next-page request
         * asks for this value plus one.
         */
        var episodePage: Int by mutableStateOf(0)
        var episodesLastPage: Boolean by mutableStateOf(false)
        var episodesLoading: Boolean by mutableStateOf(false)
        /**
         * Set after the first first-page response, successful or not; the tab-change effect only
         * starts a load while it is false.
         */
        var episodesLoaded: Boolean by mutableStateOf(false)
        /**
         * Total count shown in the list header; a failed first page resets it to 0.
         */
        var totalRecords: Int by mutableStateOf(0)

        var topics: List<PodcastTopic> by mutableStateOf(emptyList())
        var topicPage: Int by mutableStateOf(0)
        var topicsLastPage: Boolean by mutableStateOf(false)
        var topicsLoading: Boolean by mutableStateOf(false)
        var topicsLoaded: Boolean by mutableStateOf(false)

        /**
         * Key of the selected tab, kept here so a recreated screen opens on the same tab.
         */
        var selectedTabKey: String by mutableStateOf(ByteTransforms.decode(byteArrayOf(), byteArrayOf()))
        /**
         * Once true, initializeIfNotLoaded returns at once, so a recreated activity keeps the
         * podcast whose episodes are already loaded.
         */
        var episodesInitialized: Boolean by mutableStateOf(false)
        /**
         * Cleared whenever a first-page episode response arrives.
         */
        var episodeRequestPending: Boolean by mutableStateOf(false)

        /**
         * Stores the id and launch flag only until the first episode page has been answered; later
         * calls are ignored.
         */
        fun initializeIfNotLoaded(podcastId: Int, shouldEnterPlayerOnFirstSuccessfulLoad: Boolean) {
            if (episodesInitialized) return
            this.podcastId = podcastId
            this.pendingInit = shouldEnterPlayerOnFirstSuccessfulLoad
        }
    }

    /**
     * Key drives selection and pager sync; label is the header text, and it also picks which page
     * shows the topic list.
     */
    data class TabItem(val key: String, val label: String)

    /**
     * Activity-scoped, so the same instance serves every composition and survives rotation.
     */
    private val viewModel: CategoryViewModel by viewModels()

    // Playback state of the episode rows: the current snapshot, the episode tapped whose playback
    // has not started yet, and the episode last switched to with the time of the switch.
    private val playbackInfo = mutableStateOf(PodcastPlaybackManager.getState())
    private val pendingEpisodeId = mutableStateOf<Int?>(null)
    private val lastSwitchEpisodeId = mutableStateOf<Int?>(null)
    private val lastSwitchAt = mutableStateOf(0L)
    /**
     * Copies each snapshot into playbackInfo so rows reading it recompose; EpisodeList adds and
     * removes it.
     */
    private val playbackObserver = Observer<PodcastPlaybackManager.PlaybackStateSnapshot> { playbackInfo.value = it }

    /**
     * Reads the podcast id (default 0), the title (a missing extra gives a blank title) and the
     * launch flag (default true) from the intent; the flag is passed on as supportsPdf.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val podcastId = intent.getIntExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), 0)
        val categoryName = intent.getStringExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf())) ?: ""
        val shouldEnterPlayerOnFirstSuccessfulLoad =
            intent.getBooleanExtra(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), true)
        setContent {
            CategoryDetailScreen(podcastId = podcastId, categoryName = categoryName, onBack = { finish() },
                supportsPdf = shouldEnterPlayerOnFirstSuccessfulLoad)
        }
    }

    /**
     * Asks PodcastPlaybackManager to sync on every return to the foreground; when the episode list
     * is composed, its observer passes the new snapshot to the rows.
     */
    override fun onResume() {
        super.onResume()
        PodcastPlaybackManager.syncState()
    }

    /**
     * The callback stores the response whatever its outcome, so podcastDetail is non-null
     * afterwards and the screen's start effect does not request it again.
     */
    internal fun fetchPodcastDetail(podcastId: Int) {
        viewModel.detailLoading = true
        requestRest(
            this, getReaderStore(this)::getPodcastDetail,
            PodcastPost().apply { this.podcastId = podcastId }
        ) { result ->
            viewModel.podcastDetail = result
            viewModel.detailLoading = false
        }
    }

    /**
     * Returns at once while any episode request is running; otherwise clears list and counters
     * before the request, so the screen shows an empty list with the loading footer instead of
     * stale rows.
     */
    internal fun fetchPodcastEpisodesFirstPage() {
        if (viewModel.episodesLoading) return
        viewModel.episodesLoading = true; viewModel.episodesLastPage = false; viewModel.episodePage = 0; viewModel.episodes = emptyList()
        requestRest(
            this, getReaderStore(this)::listPodcastEpisodes,
            PodcastListPost().apply { this.podcastId = viewModel.podcastId; this.page = 1; this.sortOrder = viewModel.sortOrder }
        ) { result ->
            if (result.success) {
                viewModel.episodes = result.result
                viewModel.episodePage = result.currentPage
                // Example: currentPage 3 of totalPage 3 gives true; a response with totalPage 0
                // and currentPage 1 also ends paging.
                viewModel.episodesLastPage = result.currentPage >= result.totalPage
                viewModel.totalRecords = result.totalRecord
            } else {viewModel.episodesLastPage = true;viewModel.totalRecords = 0 }
            viewModel.episodesLoading = false
            // Set on success and failure alike, so changing tabs never re-issues a failed first
            // load; only the sort toggle reloads.
            viewModel.episodesLoaded = true; viewModel.episodesInitialized = true
            viewModel.episodeRequestPending = false
        }
    }

    /**
     * Ignored while a request runs or after the last page; after page 2 was loaded it asks for
     * page 3 with the current sortOrder.
     */
    internal fun fetchPodcastEpisodesNextPage() {
        if (viewModel.episodesLoading || viewModel.episodesLastPage) return
        viewModel.episodesLoading = true
        val nextPage = viewModel.episodePage + 1
        requestRest(
            this, getReaderStore(this)::listPodcastEpisodes,
            PodcastListPost().apply {
                this.podcastId = viewModel.podcastId; this.page = nextPage; this.sortOrder = viewModel.sortOrder
            }
        ) { result ->
            if (result.success) {
                // Appends to the current list rather than replacing it; the server's currentPage
                // then becomes the new base for the next call.
                viewModel.episodes = viewModel.episodes + result.result
                viewModel.episodePage = result.currentPage
                viewModel.episodesLastPage = result.currentPage >= result.totalPage
                // Keeps the earlier total when a later page reports 0.
                if (result.totalRecord > 0) viewModel.totalRecords = result.totalRecord
            } else { viewModel.episodesLastPage = true }
            viewModel.episodesLoading = false
        }
    }

    /**
     * Same reset-then-load flow as the episode first page, but topics always use TOPIC_SORT_ORDER
     * and keep no record count.
     */
    internal fun fetchPodcastTopicsFirstPage() {
        if (viewModel.topicsLoading) return
        viewModel.topicsLoading = true; viewModel.topicsLastPage = false; viewModel.topicPage = 0; viewModel.topics = emptyList()
        requestRest(
            this, getReaderStore(this)::listPodcastTopics,
            PodcastListPost().apply {
                this.podcastId = viewModel.podcastId; this.page = 1; this.sortOrder = TOPIC_SORT_ORDER
            }
        ) { result ->
            if (result.success) {
                viewModel.topics = result.result
                viewModel.topicPage = result.currentPage
                viewModel.topicsLastPage = result.currentPage >= result.totalPage
            } else { viewModel.topicsLastPage = true }
            viewModel.topicsLoading = false
            // Set on every response, so the topic page's effect requests the first page at most
            // once unless this is cleared.
            viewModel.topicsLoaded = true
        }
    }

    /**
     * Unlike episodes, a failed response leaves topicsLastPage unchanged, so a later load-more
     * call asks for the same page again.
     */
    internal fun fetchPodcastTopicsNextPage() {
        if (viewModel.topicsLoading || viewModel.topicsLastPage) return
        viewModel.topicsLoading = true
        val nextPage = viewModel.topicPage + 1
        requestRest(
            this, getReaderStore(this)::listPodcastTopics,
            PodcastListPost().apply {
                this.podcastId = viewModel.podcastId; this.page = nextPage; this.sortOrder = TOPIC_SORT_ORDER
            }
        ) { result ->
            if (result.success) {
                viewModel.topics = viewModel.topics + result.result
                viewModel.topicPage = result.currentPage
                viewModel.topicsLastPage = result.currentPage >= result.totalPage
            }
            viewModel.topicsLoading = false
        }
    }

    // ===== 收藏 API =====

    private fun requestPodcastAddFavorite(podcastId: Int, onResult: (FavAddResult) -> Unit) {
        // Hands the result to the caller before showing the toast, which appears only on success.
        requestRest(
            this, getReaderStore(this)::addPodcastFavorite,
            PodcastPost().apply { this.podcastId = podcastId }
        ) { result ->
            onResult(result)
            if (result.success) Toast.makeText(this@PodcastCategoryActivity, getString(StringRes.favoriteAdded), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same pattern as adding: caller first, then a toast only on success.
     */
    private fun requestPodcastCancelFavorite(podcastId: Int, onResult: (FavCancelResult) -> Unit) {
        requestRest(
            this, getReaderStore(this)::cancelPodcastFavorite,
            PodcastPost().apply { this.podcastId = podcastId }
        ) { result ->
            onResult(result)
            if (result.success) Toast.makeText(this@PodcastCategoryActivity, getString(StringRes.favoriteCanceled), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only forwards the status result; FavoriteButton decides what to show.
     */
    private fun requestPodcastFavoriteStatus(podcastId: Int, onResult: (FavoriteResult) -> Unit) {
        requestRest(
            this, getReaderStore(this)::checkPodcastFavorite,
            PodcastPost().apply { this.podcastId = podcastId }
        ) { result -> onResult(result) }
    }

    // ===== 详情页面 =====

    @Composable
    fun CategoryDetailScreen(podcastId: Int, categoryName: String, onBack: () -> Unit, supportsPdf: Boolean) {
        // Scope for the pager animation started from tab clicks, which run outside composition.
        val scope = rememberCoroutineScope()

        // Runs once per podcast id; a recreated screen already holding a detail skips the request.
        LaunchedEffect(podcastId) {
            viewModel.initializeIfNotLoaded(podcastId, supportsPdf)
            if (viewModel.podcastDetail == null) fetchPodcastDetail(podcastId)
        }

        val detail = viewModel.podcastDetail
        // Null while the detail is loading, so until then only the launch flag can show the topic
        // tab.
        val hasTopic = detail?.result?.hasTopic
        // 强制显示或专辑本身带主题时才显示主题 Tab
        val showTopics = remember(hasTopic, supportsPdf) {
            supportsPdf || detail?.result?.hasTopic == true
        }
        // Two or three tabs: with topics shown, indices are 0 primary, 1 topics, 2 secondary;
        // without, 0 primary, 1 secondary.
        val tabs = remember(showTopics) {
            buildList {
                add(TabItem(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), getString(StringRes.categoryTabPrimary)))
                if (showTopics) {
                    add(TabItem(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), getString(StringRes.categoryTabTopics)))
                }
                add(TabItem(ByteTransforms.decode(byteArrayOf(), byteArrayOf()), getString(StringRes.categoryTabSecondary)))
            }
        }
        // Local selection that the pager and header clicks both write; seeded from the view model
        // so recreation restores the tab.
        var selectedKey by remember { mutableStateOf(viewModel.selectedTabKey) }

        // When the topic tab appears, the stored key is applied again, so the index below is
        // looked up in the longer list.
        LaunchedEffect(showTopics) {
            if (showTopics) selectedKey = viewModel.selectedTabKey
        }

        // A key missing from the current tabs maps to 0; e.g. the topics key with only two tabs
        // yields -1 and falls back to the first tab.
        val selectedIndex = tabs.indexOfFirst { it.key == selectedKey }.takeIf { it >= 0 } ?: 0
        // The initial page is used only when the state is first created; the page count is read
        // from tabs on each query.
        val pagerState = rememberPagerState(selectedIndex) { tabs.size }

        // When tabs shrink, e.g. from 3 to 2 while on page 2, the pager is moved to page 1 so it
        // never points past the end.
        LaunchedEffect(tabs.size) {
            if (pagerState.currentPage > tabs.lastIndex) pagerState.scrollToPage(tabs.lastIndex)
        }
        // Pager swipes drive the selection: each settled page number is mapped to its tab key; the
        // collector restarts when the tab list changes.
        LaunchedEffect(pagerState, tabs) {
            snapshotFlow { pagerState.currentPage }.collect { page ->
                tabs.getOrNull(page)?.let { selectedKey = it.key }
            }
        }
        // Stores each selection in the view model; also starts the first episode load on first
        // composition, since episodesLoaded is still false then.
        LaunchedEffect(selectedKey) {
            viewModel.selectedTabKey = selectedKey
            if (!viewModel.episodesLoaded) fetchPodcastEpisodesFirstPage()
        }

        // Login state is read once and not re-read on recomposition.
        val isLoggedIn = remember { SessionState.isLoggedIn }
        val context = LocalContext.current
        val configuration = LocalConfiguration.current
        val screenWidthDp = configuration.screenWidthDp
        val orientation = configuration.orientation
        // A device counts as a tablet when its smaller side is at least 600dp, e.g. 800x1280dp.
        val isTablet = min(screenWidthDp, configuration.screenHeightDp) >= 600
        // In landscape wider than 768dp, content is held to a 768dp column centred by the
        // enclosing boxes; otherwise it spans the width.
        val contentModifier = if (orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidthDp > 768) {
            Modifier.width(768.dp)
        } else {
            Modifier.fillMaxWidth()
        }

        Column(modifier = Modifier.fillMaxSize().background(colorResource(DimenIds.pageBackground))) {
            // Back icon and heart are aligned to the ends of a 56dp bar; the title's 48dp side
            // padding keeps its ellipsis clear of both.
            Box(modifier = Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(DrawableIds.icBack),
                    contentDescription = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 12.dp)
                        .size(24.dp)
                        .clickable { onBack() }
                )
                Text(
                    text = categoryName,
                    modifier = Modifier.padding(horizontal = 48.dp),
                    color = colorResource(DimenIds.textPrimary),
                    fontSize = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Box(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 12.dp)) {
                    FavoriteButton(isLoggedIn, podcastId)
                }
            }

            // 平板横屏时不在顶部显示封面
            if (!isTablet || orientation != Configuration.ORIENTATION_LANDSCAPE) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Column(modifier = contentModifier) {
                        val coverContext = LocalContext.current
                        // While the detail loads the model is null and the placeholder shows;
                        // height follows width by the fixed ratio, e.g. about 173dp at 360dp wide.
                        AsyncImage(
                            model = getCoverPathOrNull(detail?.result?.coverImageUrl2, coverContext),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().aspectRatio(2.0833333f),
                            placeholder = painterResource(DrawableIds2.coverPlaceholder),
                            error = painterResource(DrawableIds2.coverPlaceholder),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }

            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = contentModifier.fillMaxWidth().padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each header sets the key at once and animates the pager; the pager
                        // collector then reports the same key, so both paths agree.
                        tabs.forEachIndexed { index, tab ->
                            Column(
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        selectedKey = tab.key
                                        scope.launch { pagerState.animateScrollToPage(index) }
                                    }
                                    .padding(horizontal = 13.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Colour and weight follow selectedIndex, which is derived from
                                // selectedKey, so a header highlights as soon as it is tapped.
                                Text(
                                    text = tab.label,
                                    color = colorResource(
                                        if (selectedIndex == index) DimenIds.textPrimary else DimenIds.secondaryText
                                    ),
                                    fontSize = 16.sp,
                                    fontWeight = if (selectedIndex == index) FontWeight.Bold else FontWeight.Normal
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // The 3dp spacer matches the indicator height, so labels stay
                                // level whether selected or not.
                                if (selectedIndex == index) {
                                    Box(
                                        modifier = Modifier
                                            .height(3.dp)
                                            .width(32.dp)
                                            .clip(RoundedCornerShape(1.5.dp))
                                            .background(colorResource(DimenIds.tabIndicator))
                                    )
                                } else {
                                    Spacer(modifier = Modifier.height(3.dp))
                                }
                            }
                            // Separator text goes between headers only, never after the last.
                            if (index != tabs.lastIndex) {
                                Text(
                                    text = ByteTransforms.decode(byteArrayOf(), byteArrayOf()),
                                    modifier = Modifier.align(Alignment.Bottom).padding(bottom = 10.dp),
                                    color = colorResource(DimenIds.separatorText),
                                    fontSize = 16.sp
                                )
                            }
                        }
                    }
                }
            }

            // Weight gives the pager all height left below the header rows.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().weight(1f)) { page ->
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                    Box(modifier = contentModifier.fillMaxHeight()) {
                        // The topic page is recognised by its label; every other tab shows the
                        // episode list from the same view model data.
                        if (tabs[page].label == getString(StringRes.categoryTabTopics)) {
                            // Starts the first topic load when this page is first composed, unless
                            // topics were already answered.
                            LaunchedEffect(Unit) {
                                if (!viewModel.topicsLoaded) fetchPodcastTopicsFirstPage()
                            }
                            TopicList(
                                viewModel.topics, viewModel.topicsLoading, viewModel.topicsLastPage,
                                viewModel.podcastId, { fetchPodcastTopicsNextPage() },
                                { CategoryListContent.openTopic(this@PodcastCategoryActivity, it) }
                            )
                        } else {
                            // The reversed flag is saved per page across recreation; toggling it
                            // swaps the sort key and reloads from page 1.
                            var isReversed by rememberSaveable { mutableStateOf(false) }
                            EpisodeList(
                                viewModel.episodes, viewModel.episodesLoading, viewModel.episodesLastPage,
                                viewModel.podcastId, viewModel.totalRecords, isReversed,
                                {
                                    isReversed = !isReversed
                                    viewModel.sortOrder = if (isReversed) ALT_SORT_ORDER else TOPIC_SORT_ORDER
                                    fetchPodcastEpisodesFirstPage()
                                },
                                { fetchPodcastEpisodesNextPage() },
                                { CategoryListContent.openEpisode(this@PodcastCategoryActivity, it) }
                            )
                        }
                    }
                }
            }
        }
    }

    // ===== 心形按钮 =====

    @Composable
    fun FavoriteButton(isInitializedDefault: Boolean, podcastId: Int) {
        // The icon stays hidden until a status answer arrives or the user is found logged out, so
        // it never shows a wrong heart first.
        var isFavorited by remember { mutableStateOf(false) }
        var isInitialized by remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current

        // Logged-out users skip the request and see the outline heart.
        LaunchedEffect(podcastId) {
            if (SessionState.isLoggedIn) {
                requestPodcastFavoriteStatus(podcastId) { result ->
                    isFavorited = result.result
                    isInitialized = true
                }
            } else isInitialized = true
        }
        // 回到页面时重新同步收藏状态
        DisposableEffect(lifecycleOwner, podcastId) {
            // Adding an observer to an already resumed lifecycle replays events up to ON_RESUME,
            // so on first show this query runs alongside the one above and the later answer sets
            // the icon.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (SessionState.isLoggedIn) {
                        requestPodcastFavoriteStatus(podcastId) { result ->
                            isFavorited = result.result
                            isInitialized = true
                        }
                        return@LifecycleEventObserver
                    }
                    isInitialized = true
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removed on dispose or when the owner or podcast id changes, so a stale observer
            // never writes into old state.
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        if (isInitialized) {
            Icon(
                painter = painterResource(if (isFavorited) DrawableIds2.favoriteFilled else DrawableIds2.favoriteOutline),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        // Acts only when ReaderAppKt.requireLogin returns true; the icon flips
                        // before the server answers, the empty callbacks leave it whatever the
                        // reply, and the next resume query re-reads the server state.
                        if (ReaderAppKt.requireLogin(this@PodcastCategoryActivity)) {
                            val wasFavorited = isFavorited
                            isFavorited = !wasFavorited
                            if (!wasFavorited) requestPodcastAddFavorite(podcastId) { }
                            else requestPodcastCancelFavorite(podcastId) { }
                        }
                    },
                tint = Color.Unspecified
            )
        }
    }

    // ===== 期表组件 =====

    @Composable
    fun EpisodeList(
        episodes: List<PodcastEpisode>, isLoading: Boolean, isLastPage: Boolean, podcastId: Int, totalCount: Int,
        isReversed: Boolean, onToggleSort: () -> Unit, onLoadMore: () -> Unit, onEpisodeClick: (PodcastEpisode) -> Unit
    ) {
        // Playback snapshots reach playbackInfo only while this list is composed.
        DisposableEffect(Unit) {
            PodcastPlaybackManager.addStateObserver(playbackObserver)
            onDispose { PodcastPlaybackManager.removeStateObserver(playbackObserver) }
        }
        // Reruns episodeIdResetEffect whenever the snapshot or the pending episode id changes,
        // passing both shared states.
        LaunchedEffect(playbackInfo.value, pendingEpisodeId.value) {
            episodeIdResetEffect(pendingEpisodeId, playbackInfo)
        }
        // Reruns clearStalePendingEpisode each time the pending id changes.
        LaunchedEffect(pendingEpisodeId.value) {
            clearStalePendingEpisode(pendingEpisodeId, playbackInfo)
        }

        val listState = rememberLazyListState()
        // A fresh -1 state each time isReversed flips, handed with the current episode page to
        // every row.
        val lastTriggeredPage = remember(isReversed) { mutableStateOf(-1) }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp), state = listState) {
            // First item: record count and the sort toggle, which calls back to reload in the
            // other order.
            item {
                PlayIconContent(this@PodcastCategoryActivity, totalCount, isReversed, onToggleSort).renderContent(this)
            }
            // One row per loaded episode; the row builder returns a function that is applied to
            // the item scope and index.
            items(episodes.size) { index ->
                EpisodeItemContent(
                    episodes, isLoading, isLastPage, episodes, lastTriggeredPage, viewModel.episodePage, onLoadMore,
                    onEpisodeClick, this@PodcastCategoryActivity, playbackInfo, lastSwitchEpisodeId, pendingEpisodeId,
                    lastSwitchAt
                )(this, index)
            }
            item {
                // Footer gets the loading flag and an "empty" flag that is true only when paging
                // has ended with no episodes.
                PlaybackStatusContent(isLoading, isLastPage && episodes.isEmpty(), this@PodcastCategoryActivity)
                    .renderStatus(this)
            }
        }
    }

    /** Plays [episode], or stops it when it is the active one (the play chip of an episode row). */
    fun togglePlayback(episode: PodcastEpisode) =
        PlaybackToggleAction(this, episode, playbackInfo, pendingEpisodeId, lastSwitchEpisodeId, lastSwitchAt)()

    // ===== 主题列表 =====

    @Composable
    fun TopicList(
        topics: List<PodcastTopic>, isLoading: Boolean, isLastPage: Boolean, podcastId: Int,
        onLoadMore: () -> Unit, onTopicClick: (PodcastTopic) -> Unit
    ) {
        // The tapped row index is remembered; the page-trigger state starts at -1 and, unlike the
        // episode list, is not reset by a sort change.
        val listState = rememberLazyListState()
        var selectedIndex by remember { mutableStateOf(-1) }
        val lastTriggeredTopicPage = remember { mutableStateOf(-1) }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp), state = listState) {
            items(topics.size) { index ->
                TopicListItemContent(
                    topics, isLoading, isLastPage, topics, lastTriggeredTopicPage, viewModel.topicPage, onLoadMore
                ) { topic ->
                    selectedIndex = index
                    // Records the tapped index first, then opens the topic.
                    onTopicClick(topic)
                }(this, index)
            }
            item {
                // Spinner shown below the rows only while a topic page is loading.
                if (isLoading) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
