/*
 * Declares the app's HTTP API as a Retrofit interface, and a Retrofit instance generates its
 * implementation. Each method is a suspend function that serializes its single argument as the
 * body of a POST to the given path, then converts the response into the declared return type.
 * Every endpoint here is a POST with a body, reads and paged lists included, so ids, queries and
 * page numbers travel in the posted object rather than in the URL. The methods must be called from
 * a coroutine and keep no state of their own beyond the Retrofit and OkHttp client that created
 * the implementation.
 */
package co.pririno.model

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * No path has a leading slash, so Retrofit resolves each one against the base URL, which must end
 * in a slash: with a base ending in api/, the path user/login becomes api/user/login. For methods
 * that return a converted type, a non-2xx status is thrown as retrofit2.HttpException and a
 * connection failure as an IOException, so callers need try/catch rather than a status check.
 */
interface ApiService {
    /**
     * register and login both convert to LoginResult, so the same handling can process either
     * response.
     */
    @POST("user/reg")
    suspend fun register(@Body post: RegistPost): LoginResult

    @POST("user/login")
    suspend fun login(@Body post: LoginPost): LoginResult

    /**
     * getMyInfo and forgetPassword post the same UserPost type but convert to different result
     * types.
     */
    @POST("user/myInfo")
    suspend fun getMyInfo(@Body post: UserPost): MyInfoResult

    @POST("user/passwdForget")
    suspend fun forgetPassword(@Body post: UserPost): UserIdResult

    /**
     * The three profile updates each take their own post type and return RestResult, not the
     * MyInfoResult that getMyInfo yields.
     */
    @POST("user/updateBirthday")
    suspend fun updateBirthday(@Body post: BirthPost): RestResult

    @POST("user/updateName")
    suspend fun updateUserName(@Body post: NamePost): RestResult

    @POST("user/updateSex")
    suspend fun updateGender(@Body post: GenderPost): RestResult

    @POST("user/resendActiveEmail")
    suspend fun resendActivationEmail(@Body post: ResendPost): RestResult

    /**
     * getShopBase and getShopIndex post the same ShopShelfPost to different paths and convert to
     * different types, ShopDataResult and ShopShelf.
     */
    @POST("shop/base")
    suspend fun getShopBase(@Body post: ShopShelfPost): ShopDataResult

    @POST("shop/index")
    suspend fun getShopIndex(@Body post: ShopShelfPost): ShopShelf

    @POST("shop/bookInfo")
    suspend fun getShopBookInfo(@Body post: SingleBookPost): BookDetailResult

    /**
     * addToCart, deleteCartItem and deleteShopFavorite share MultipleBookPost, while
     * addShopFavorite takes SingleBookPost.
     */
    @POST("shop/cartAdd")
    suspend fun addToCart(@Body post: MultipleBookPost): RestResult

    @POST("shop/cart")
    suspend fun getShoppingCart(@Body query: ShoppingCartQuery): ShoppingCartResult

    @POST("shop/cartDel")
    suspend fun deleteCartItem(@Body post: MultipleBookPost): RestResult

    @POST("shop/favoriteDel")
    suspend fun deleteShopFavorite(@Body post: MultipleBookPost): RestResult

    @POST("shop/favoriteAdd")
    suspend fun addShopFavorite(@Body post: SingleBookPost): RestResult

    /**
     * BookSetPost is the body for both cart adds here and for every bookSet endpoint that takes a
     * post, so the compiler cannot tell a set call from a menu call; only the path differs.
     */
    @POST("shop/cartAddWithListId")
    suspend fun addCartWithListId(@Body post: BookSetPost): RestResult

    @POST("shop/cartAddWithSetId")
    suspend fun addCartWithSetId(@Body post: BookSetPost): RestResult

    @POST("shop/couponCode")
    suspend fun checkCouponCode(@Body post: CouponCodePost): CuponCodeResult

    /**
     * Retrofit passes the full generic type from the signature to the converter, so BookSetInfo is
     * known when ObjectResult is built; getBookSetMenuById converts to the same type.
     */
    @POST("bookSet/bookSetById")
    suspend fun getBookSetById(@Body post: BookSetPost): ObjectResult<BookSetInfo>

    /**
     * buyBookSet and buyBookMenu convert to OrderSubmitResult, the same type returned by
     * submitOrder, submitRedeemCodeOrder and payByCard.
     */
    @POST("bookSet/buyBookSet")
    suspend fun buyBookSet(@Body post: BookSetPost): OrderSubmitResult

    @POST("bookSet/bookListBySet")
    suspend fun listBooksBySet(@Body query: BookQuery): BooksResult

    @POST("bookSet/bookMenuById")
    suspend fun getBookSetMenuById(@Body post: BookSetPost): ObjectResult<BookSetInfo>

    @POST("bookSet/bookListByMenu")
    suspend fun listBooksByMenu(@Body query: BookQuery): BooksResult

    @POST("bookSet/buyBookMenu")
    suspend fun buyBookMenu(@Body post: BookSetPost): OrderSubmitResult

    @POST("shop/bookCategory")
    suspend fun listBooksByCategory(@Body query: BookQuery): BooksResult

    @POST("shop/bookSearch")
    suspend fun searchShopBooks(@Body post: BookSearchPost): BooksResult

    @POST("shop/favorites")
    suspend fun listShopFavorites(@Body post: PagedPost): BooksResult

    /**
     * The set and menu purchase-data endpoints both convert to ObjectResult<BookSetBuyData>.
     */
    @POST("bookSet/buyBookSetToBuy")
    suspend fun getBookSetBuyData(@Body post: BookSetPost): ObjectResult<BookSetBuyData>

    @POST("bookSet/buyBookMenuToBuy")
    suspend fun getBookMenuBuyData(@Body post: BookSetPost): ObjectResult<BookSetBuyData>

    @POST("shop/orderSubmit")
    suspend fun submitOrder(@Body post: OrderSubmitPost): OrderSubmitResult

    @POST("shop/orderRedeemCodeSubmit")
    suspend fun submitRedeemCodeOrder(@Body post: BuyGiftCodePost): OrderSubmitResult

    @POST("shop/orders")
    suspend fun listOrders(@Body post: PagedPost): OrderListResult

    /**
     * deleteOrder and cancelOrder send the same OrderIdPost, so only the path decides which action
     * is requested.
     */
    @POST("shop/orderDel")
    suspend fun deleteOrder(@Body order: OrderIdPost): RestResult

    @POST("shop/orderCancel")
    suspend fun cancelOrder(@Body order: OrderIdPost): RestResult

    @POST("shop/cardPay")
    suspend fun payByCard(@Body order: cardPayPost): OrderSubmitResult

    @POST("shop/redeemCodePage")
    suspend fun listRedeemCodes(@Body request: GiftCodePost): GiftCodeListResult

    /**
     * exchangeRedeemCode and exchangeRedeemCodes post the same UseGiftCodePost, but only the
     * single exchange converts to UseGiftCodeResult; the multi variant returns RestResult.
     */
    @POST("shop/redeemCodeToExchange")
    suspend fun exchangeRedeemCode(@Body request: UseGiftCodePost): UseGiftCodeResult

    @POST("shop/redeemCodeExchangeMulti")
    suspend fun exchangeRedeemCodes(@Body request: UseGiftCodePost): RestResult

    @POST("shop/sendRedeemCodeEmail")
    suspend fun sendRedeemCodeEmail(@Body request: SendGiftCodePost): SendGiftCodeResult

    @POST("book/booksPage")
    suspend fun listBooksPage(@Body post: PagedPost): BooksResult

    @POST("book/booksPageIds")
    suspend fun listBooksByIds(@Body post: BooksByIdPost): BooksResult

    @POST("book/searchPage")
    suspend fun searchBooksPage(@Body post: SearchBookPost): BooksResult

    @POST("book/uploadRead")
    suspend fun uploadBookProgress(@Body post: BookProgressionPost): BookProgressionResult

    @POST("book/uploadShelfGroupName")
    suspend fun uploadShelfGroupName(@Body post: GroupBooksPost): GroupBookResult

    /**
     * The rent endpoints convert to ObjectArrayResult parameterized by SubscribeItem or BookItem,
     * with the element type taken from the signature.
     */
    @POST("rent/list")
    suspend fun listRentedBooks(@Body post: SubscribeListPost): ObjectArrayResult<SubscribeItem>

    @POST("rent/rentRead")
    suspend fun readRentedBooks(@Body post: SubscribeBooksPost): ObjectArrayResult<BookItem>

    @POST("highlight/sync")
    suspend fun syncHighlights(@Body post: SyncPost): HighlightSyncResult

    /**
     * uploadHighlight, uploadDevotionPlan and uploadDevotionNote all convert to the shared
     * UploadResult type.
     */
    @POST("highlight/upload")
    suspend fun uploadHighlight(@Body post: HighlightPost): UploadResult

    @POST("dailyWords/page")
    suspend fun listDailyVerses(@Body post: PagedPost): DailyVerseResult

    @POST("dailyWords/like")
    suspend fun likeDailyVerse(@Body post: LikeVersePost): RestResult

    @POST("podcast/podcastTopicList")
    suspend fun listPodcastTopics(@Body post: PodcastListPost): PodcastTopicResult

    @POST("podcast/podcastEpisodeList")
    suspend fun listPodcastEpisodes(@Body post: PodcastListPost): PodcastListResult

    @POST("podcast/podcastDetail")
    suspend fun getPodcastDetail(@Body post: PodcastPost): PodcastDetailResult

    /**
     * Podcast favorites are removed either one at a time with PodcastPost through
     * cancelPodcastFavorite, which returns FavCancelResult, or in bulk with MultipleFavPost, which
     * returns a bare RestResult.
     */
    @POST("podcast/favCancelBatch")
    suspend fun cancelPodcastFavoritesBatch(@Body post: MultipleFavPost): RestResult

    @POST("podcast/playEnd")
    suspend fun endPodcastPlay(@Body post: EpisodePost): RestResult

    /**
     * listPodcastFavorites posts PagePost, a different type from the PagedPost used by the other
     * paged lists.
     */
    @POST("podcast/favList")
    suspend fun listPodcastFavorites(@Body post: PagePost): FavListResult

    @POST("podcast/favCheck")
    suspend fun checkPodcastFavorite(@Body post: PodcastPost): FavoriteResult

    @POST("podcast/favCancel")
    suspend fun cancelPodcastFavorite(@Body post: PodcastPost): FavCancelResult

    @POST("podcast/episodeDetail")
    suspend fun getPodcastEpisodeDetail(@Body post: EpisodePost): PodcastEpisodeDetailResult

    @POST("podcast/favAdd")
    suspend fun addPodcastFavorite(@Body post: PodcastPost): FavAddResult

    /**
     * The play token, start, stop, end, like and episode detail calls all take EpisodePost.
     */
    @POST("podcast/getPlayToken")
    suspend fun getPodcastPlayToken(@Body post: EpisodePost): PodcastTokenResult

    @POST("podcast/playStart")
    suspend fun startPodcastPlay(@Body post: EpisodePost): RestResult

    @POST("podcast/like")
    suspend fun likePodcastEpisode(@Body post: EpisodePost): EpisodeLikeResult

    @POST("podcast/playStop")
    suspend fun stopPodcastPlay(@Body post: EpisodePost): RestResult

    @POST("podcast/home")
    suspend fun getPodcastHome(@Body post: PodcastHomePost): PodcastHomeResult

    @POST("podcast/topicEpisodeList")
    suspend fun listTopicEpisodes(@Body post: TopicEpisodePost): PodcastListResult

    @POST("config/launch")
    suspend fun getLaunchConfig(@Body post: AdsPost): AdsResult

    @POST("library/books")
    suspend fun listLibraryBooks(@Body post: LibraryPost): LibraryBooksResult

    @POST("library/me")
    suspend fun getLibraryMe(@Body post: PagedPost): LibraryResult

    @POST("library/me/loans")
    suspend fun listMyLoans(@Body post: BorrowPost): BorrowedBooksResult

    @POST("library/me/reservations")
    suspend fun listMyReservations(@Body post: ReserveBookPost): ReservedBooksResult

    /**
     * borrowLibraryBook posts the same LibraryBookDetailPost as getLibraryBookDetail, while
     * return, reserve and cancel each use their own post type and return RestResult.
     */
    @POST("library/books/borrow")
    suspend fun borrowLibraryBook(@Body post: LibraryBookDetailPost): LibraryBookBorrowResult

    @POST("library/books/return")
    suspend fun returnLibraryBook(@Body post: ReturnBookPost): RestResult

    @POST("library/books/reserve")
    suspend fun reserveLibraryBook(@Body post: LibraryBookReservePost): RestResult

    @POST("library/reservations/cancel")
    suspend fun cancelReservation(@Body post: CancelReservePost): RestResult

    @POST("library/books/download")
    suspend fun downloadLibraryBook(@Body post: DownloadLibraryBookPost): Response<ResponseBody>

    @POST("library/book-detail")
    suspend fun getLibraryBookDetail(@Body post: LibraryBookDetailPost): LibraryBookDetailResult

    @POST("library/booklists")
    suspend fun listLibraryBooklists(@Body post: LibraryBooklistPost): LibraryBooklistsResult

    @POST("library/uploadRead")
    suspend fun uploadLibraryProgress(@Body post: LibraryProgressionPost): LibraryProgressionResult

    @POST("blog/page")
    suspend fun listBlogs(@Body post: BlogListPost): DiscoverResult

    @POST("blog/like")
    suspend fun likeBlog(@Body post: BlogPost): RestResult

    @POST("blog/blogInfo")
    suspend fun getBlogInfo(@Body post: BlogPost): BlogInfoResult

    /**
     * listDevotionBooks posts the shared PagedPost and converts to DevotionBooksResult, whose
     * result holds DevotionBookInfo items.
     */
    @POST("spirit/spiritsPage")
    suspend fun listDevotionBooks(@Body post: PagedPost): DevotionBooksResult

    @POST("spirit/adjustPlan")
    suspend fun adjustDevotionPlan(@Body post: AdjustPlanPost): AdjustPlanResult

    @POST("spirit/uploadSpiritPlan")
    suspend fun uploadDevotionPlan(@Body post: DevotionPlanPost): UploadResult

    @POST("spirit/uploadSpiritNote")
    suspend fun uploadDevotionNote(@Body post: DevotionNotePost): UploadResult

    @POST("spirit/addPlan")
    suspend fun addDevotionPlan(@Body post: StartPlanPost): StartPlanResult

    @POST("spirit/sync")
    suspend fun syncDevotion(@Body post: DevotionSyncPost): DevotionSyncResult

    /**
     * Like downloadLibraryBook, this returns the raw Response<ResponseBody>, so status checks and
     * closing the body fall to the caller.
     */
    @POST("spiritRead/read")
    suspend fun readDevotion(@Body post: DevotionReadPost): Response<ResponseBody>

    /**
     * likeComment and deleteComment send the same DataIdPost, so only the path separates the two
     * actions.
     */
    @POST("comment/like")
    suspend fun likeComment(@Body post: DataIdPost): RestResult

    @POST("comment/del")
    suspend fun deleteComment(@Body post: DataIdPost): RestResult

    /**
     * The comment list and the in-book recommendations convert to ObjectListResult, while
     * addBookComment converts to a single ObjectResult<BookCommentItem>.
     */
    @POST("comment/page")
    suspend fun listComments(@Body post: QueryCommentPost): ObjectListResult<BookCommentItem>

    @POST("recommend/inBook")
    suspend fun listInBookRecommendations(@Body post: SingleBookPost): ObjectListResult<BookItem>

    @POST("comment/add")
    suspend fun addBookComment(@Body post: NewBookCommentPost): ObjectResult<BookCommentItem>

    @POST("feedback/add")
    suspend fun addFeedback(@Body post: FeedbackPost): RestResult
}
