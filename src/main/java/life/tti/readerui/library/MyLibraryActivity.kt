/*
 * Shows the libraries returned by the reader store's getLibraryMe call (page 1 only) and opens
 * screens for them. onCreate hosts MyLibraryScreen, whose LaunchedEffect calls fetchLibraryList;
 * the request callback goes through handleLibraryResult, which writes the list into Compose state
 * and then clears the loading flag. The screen then shows a spinner, an error text, an empty-state
 * message or a LazyColumn of cards. Each card built by renderLibraryItem has two clickable rows:
 * one starts BorrowCenterActivity with intent extras, the other calls LibraryBooksActivity.launch.
 */
package life.tti.readerui.library

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.pririno.model.LibraryResult
import co.pririno.model.MyLibraryResult
import co.pririno.model.PagedPost
import co.pririno.model.ServiceLocator
import co.pririno.reader.DrawableIds
import co.pririno.reader.ThemeColorsIds
import life.readerui.ReaderDrawableIds
import life.readerui.StringCipher
import life.readerui.StringRes
import life.readerui.requestRest

/**
 * Keeps no fields; all screen state lives in remembered Compose state inside MyLibraryScreen.
 */
class MyLibraryActivity : AppCompatActivity() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun MyLibraryScreen() {
        // Starts empty, so until a successful response arrives the list branch cannot show.
        val libraryList = remember { mutableStateOf<List<MyLibraryResult>>(emptyList()) }
        val isLoading = remember { mutableStateOf(false) }
        // Only read here, to choose the error branch; when it is null the screen falls through to
        // the empty or list branch.
        val errorMessage = remember { mutableStateOf<String?>(null) }

        // The Unit key makes the fetch start once when the screen first enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            // Set before the request so the spinner shows at once; handleLibraryResult clears it
            // through onComplete.
            isLoading.value = true
            fetchLibraryList(
                onSuccess = { list -> libraryList.value = list },
                onComplete = { isLoading.value = false },
            )
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = getString(StringRes.myLibraryTitle),
                            color = colorResource(id = ThemeColorsIds.primary),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(id = ThemeColorsIds.surface),
                    ),
                )
            },
            containerColor = colorResource(id = ThemeColorsIds.background),
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            ) {
                // Branch order decides what wins: loading beats error, error beats empty, and only
                // a non-empty list reaches the LazyColumn.
                when {
                    // On success, onSuccess stores the list before onComplete clears this flag, so
                    // the UI goes straight from spinner to list.
                    isLoading.value -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = ThemeColorsIds.progress),
                        )
                    }
                    errorMessage.value != null -> {
                        Text(
                            text = errorMessage.value ?: "",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = ThemeColorsIds.secondary),
                        )
                    }
                    // Also reached after a failed request: the list stays at its empty start
                    // value, loading is cleared and errorMessage is null, so the no-library
                    // message shows.
                    libraryList.value.isEmpty() -> {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = getString(StringRes.noLibrary),
                                color = colorResource(id = ThemeColorsIds.primary),
                                fontSize = 16.sp,
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = getString(StringRes.noLibraryHint),
                                modifier = Modifier.padding(horizontal = 20.dp),
                                color = colorResource(id = ThemeColorsIds.secondary),
                                fontSize = 13.sp,
                            )
                        }
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                        ) {
                            // Each MyLibraryResult becomes one card; rows are 20dp apart from the
                            // spacedBy arrangement.
                            items(libraryList.value) { result ->
                                renderLibraryItem(result) {
                                    openLibraryBooks(result)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both callbacks are applied to remembered state by MyLibraryScreen; this method only builds
     * the request and passes the response on.
     */
    private fun fetchLibraryList(onSuccess: (List<MyLibraryResult>) -> Unit, onComplete: () -> Unit) {
        // Asks for the first page only; no further pages are requested anywhere here.
        val post = PagedPost().apply { page = 1 }
        // requestRest is given the store method by reference plus the post body, and calls the
        // lambda with the resulting LibraryResult.
        requestRest(ServiceLocator.getReaderStore(this)::getLibraryMe, post) { result ->
            handleLibraryResult(onSuccess, onComplete, result)
        }
    }

    /**
     * Splits the response into the two callbacks so the screen state is updated in one fixed
     * order.
     */
    private fun handleLibraryResult(
        onSuccess: (List<MyLibraryResult>) -> Unit,
        onComplete: () -> Unit,
        result: LibraryResult,
    ) {
        // On failure nothing is passed on, so whatever list was shown before stays shown.
        if (result.success) {
            onSuccess(result.result)
        }
        // Runs whether or not the request succeeded, so the spinner never stays up after a
        // response.
        onComplete()
    }

    // onClick is not used by the layout; each row opens its own screen.
    @Composable
    fun renderLibraryItem(result: MyLibraryResult, onClick: () -> Unit) {
        // One card per library: a header with icon and name, then the borrow-center row, a divider
        // and the library-books row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = ThemeColorsIds.surface))
                .padding(horizontal = 20.dp, vertical = 20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = ReaderDrawableIds.icon),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                )
                Spacer(modifier = Modifier.width(10.dp))
                // weight(1f) gives the name all width left after the 28dp icon and 10dp gap; past
                // two lines it is cut with an ellipsis.
                Text(
                    text = result.name,
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = ThemeColorsIds.primary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Tapping anywhere in this row opens the borrow center for this card's library.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = { openBorrowCenter(result) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = getString(life.readerui.StringRes.borrowCenter),
                        color = colorResource(id = ThemeColorsIds.primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = getString(life.readerui.StringRes.borrowCenterHint),
                        color = colorResource(id = ThemeColorsIds.secondary),
                        fontSize = 13.sp,
                    )
                }
                Icon(
                    painter = painterResource(id = DrawableIds.arrow),
                    contentDescription = null,
                    tint = colorResource(id = ThemeColorsIds.secondary),
                )
            }
            Divider(
                modifier = Modifier.padding(vertical = 20.dp),
                color = colorResource(id = ThemeColorsIds.divider),
            )
            // Tapping this row calls openLibraryBooks directly, not the onClick parameter.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = { openLibraryBooks(result) }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = getString(life.readerui.StringRes.libraryBooks),
                        color = colorResource(id = ThemeColorsIds.primary),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    // maxBorrowBooks is passed as a format argument, filling the placeholder in
                    // that string resource.
                    Text(
                        text = getString(life.readerui.StringRes.maxBorrowBooks, result.maxBorrowBooks),
                        color = colorResource(id = ThemeColorsIds.secondary),
                        fontSize = 13.sp,
                    )
                }
                Icon(
                    painter = painterResource(id = DrawableIds.arrow),
                    contentDescription = null,
                    tint = colorResource(id = ThemeColorsIds.secondary),
                )
            }
        }
    }

    /**
     * Builds an explicit intent to BorrowCenterActivity carrying the library's id, name and
     * categories as extras.
     */
    private fun openBorrowCenter(result: MyLibraryResult) {
        val intent = Intent(this@MyLibraryActivity, BorrowCenterActivity::class.java).apply {
            // Each extra key is produced by StringCipher.decode at call time; the receiving
            // activity must read the extras under the same keys.
            putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), result.libraryId)
            putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), result.name)
            // Copying into an ArrayList gives putExtra a Serializable value, whatever list type
            // categories has.
            putExtra(StringCipher.decode(byteArrayOf(), byteArrayOf()), ArrayList(result.categories))
        }
        startActivity(intent)
    }

    /**
     * Sends the same id, name and categories as openBorrowCenter, but leaves building the launch
     * to LibraryBooksActivity.launch.
     */
    private fun openLibraryBooks(result: MyLibraryResult) {
        LibraryBooksActivity.launch(
            this@MyLibraryActivity,
            result.libraryId,
            result.name,
            result.categories,
        )
    }

    /**
     * super.onCreate must run before setContent so the activity is set up before Compose content
     * is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MyLibraryScreen is a member function, so it can call getString, finish and the open
        // methods on this activity.
        setContent {
            MyLibraryScreen()
        }
    }
}
