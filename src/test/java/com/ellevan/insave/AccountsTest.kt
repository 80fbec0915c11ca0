/*
 * Robolectric tests that walk the account flows from splash into MainActivity: the add-account
 * sheet, its row adapter, removal, the login page and the login result. Opening the app's database
 * fails in these tests with an IllegalArgumentException, so each flow is checked by the stack
 * frame that reached it. startMain and openSheet provide the shared setup, and the tests depend on
 * their idling to run posted work.
 */
package com.ellevan.insave

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.dialog.DeleteDialog
import com.ellevan.insave.ui.activity.LoginActivity
import com.ellevan.insave.ui.activity.MainActivity
import com.ellevan.insave.ui.activity.SplashActivity
import com.ellevan.insave.ui.fragment.AddAccountFragment
import com.ellevan.insave.utils.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    /**
     * Splash needs ten seconds of virtual looper time before it starts Main. Main is then built
     * from that very intent so its extras carry over, and three more seconds let posted start work
     * run.
     */
    private fun startMain(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return main
    }

    /** Room refuses the hidden (empty) database name; [frame] names the code that asked for the database. */
    private fun assertStopsAtDatabase(frame: String, block: () -> Unit) {
        // The frame is matched as a substring of "class.method", so "MainActivity$loginStarter"
        // also hits synthetic classes nested under that name.
        val e = assertThrows(IllegalArgumentException::class.java) { block() }
        assertTrue(e.message!!.contains("empty name"))
        assertTrue(e.stackTrace.any { "${it.className}.${it.methodName}".contains(frame) })
    }

    /** Main → showAddAccountDialog(): the sheet opens, wires its buttons, and its account list stops at the database. */
    private fun openSheet(main: MainActivity): AddAccountFragment {
        main.showAddAccountDialog()
        // showAddAccountDialog commits the sheet asynchronously. Idling runs the transaction and
        // the sheet's view setup, where the list asks for accounts.
        assertStopsAtDatabase("AddAccountFragment.setupRecyclerView") { shadowOf(Looper.getMainLooper()).idle() }
        // single fails the test if the sheet is missing or added twice.
        return main.supportFragmentManager.fragments.filterIsInstance<AddAccountFragment>().single()
    }

    private fun account(name: String) = AccountBean().apply { username = name; this.name = name }

    @Test
    fun accountSheetListStopsAtTheDatabase() {
        val sheet = openSheet(startMain().get())
        // The database call comes before the adapter is set, so the list has no adapter.
        assertNull(sheet.requireView().findViewById<RecyclerView>(R.id.listAccounts).adapter)
    }

    @Test
    fun addAccountStopsAtTheLimitCheckBeforeWebViewCheckAndLogin() {
        val main = startMain().get()
        val sheet = openSheet(main)
        // The add button goes through MainActivity's login starter, whose account-limit check
        // reads the database.
        assertStopsAtDatabase("MainActivity\$loginStarter") { sheet.requireView().findViewById<View>(R.id.layoutAdd).performClick() }
        // Nothing was started, so LoginActivity never opened past the check.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun sheetMadeAgainByTheSystemStillHandsAddToMain() {
        val main = startMain().get()
        // after a configuration change or in a new process the system makes the sheet through its no-arg constructor
        val sheet = main.supportFragmentManager.fragmentFactory
            .instantiate(main.classLoader, AddAccountFragment::class.java.name) as AddAccountFragment
        sheet.show(main.supportFragmentManager, "")
        assertStopsAtDatabase("AddAccountFragment.setupRecyclerView") { shadowOf(Looper.getMainLooper()).idle() }
        // A sheet built through the factory's no-arg path has no listener passed in, yet the add
        // click still lands in MainActivity.
        assertStopsAtDatabase("MainActivity\$loginStarter") { sheet.requireView().findViewById<View>(R.id.layoutAdd).performClick() }
    }

    @Test
    fun rowBindingAndSelectionReachTheDatabaseThroughOneListener() {
        val main = startMain().get()
        val sheet = openSheet(main)
        // The sheet is the adapter's listener, as in the real list.
        val adapter = app.accounts.AccountAdapter(main, listOf(account("a")), sheet)
        // The sheet root is only a parent to inflate the row against.
        val holder = adapter.onCreateViewHolder(sheet.requireView() as android.view.ViewGroup, 0)
        // The row asks which account is current before it can be shown.
        assertStopsAtDatabase("AccountHelper.getCurrentAccount") { adapter.onBindViewHolder(holder, 0) }
        // A row's click lands in the sheet, which hands it to MainActivity, which makes the account current.
        assertStopsAtDatabase("AccountHelper.setCurrentAccount") { sheet.onAccountSelected(account("a")) }
        // The failures leave the sheet attached.
        assertTrue(sheet.isAdded)
    }

    @Test
    fun removeAsksThenLogoutStopsAtTheDatabase() {
        val main = startMain().get()
        val sheet = openSheet(main)
        // Removal asks first: a DeleteDialog opens with its tip shown, and only its confirm button
        // starts the logout.
        sheet.onAccountRemoved(account("a"))
        val dialog = ShadowDialog.getLatestDialog() as DeleteDialog
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.tipView.visibility)
        assertStopsAtDatabase("LoginManager.onLogout") { dialog.confirmView.performClick() }
    }

    @Test
    fun startLoginOpensTheHiddenLoginPageAndStopsAtTheUserRequest() {
        val main = startMain().get()
        LoginActivity.startLogin(main)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // The login activity is built from the intent Main started, so it sees the same extras.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        val webView = login.findViewById<WebView>(R.id.webView)
        assertEquals("", shadowOf(webView).lastLoadedUrl)
        // Holding the client lets the test feed page-finished events directly instead of loading
        // pages.
        val client = shadowOf(webView).webViewClient
        // The hidden page loads nothing and has no cookie: the login waits.
        client.onPageFinished(webView, "")
        // A page with a cookie passes the (hidden) session-cookie check; the user request has hidden header names.
        CookieManager.getInstance().setCookie("https://example.com/", "k=v")
        val e = assertThrows(IllegalArgumentException::class.java) { client.onPageFinished(webView, "https://example.com/") }
        // The exception must come from OkHttpUtils.get, showing that the cookie check passed and
        // the user request was being built.
        assertTrue(e.stackTrace.any { it.className.endsWith("OkHttpUtils") && it.methodName == "get" })
        // The failed request leaves the login page open.
        assertFalse(login.isFinishing)
    }

    @Test
    fun loginResultOkChecksTheCurrentAccountAtTheDatabase() {
        val main = startMain().get()
        val intent = Intent(main, LoginActivity::class.java)
        // Each receiveResult follows its own startActivityForResult, so the shadow can match the
        // intent to request code 101.
        main.startActivityForResult(intent, 101)
        // A cancelled login returns quietly, without reaching the database.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
        main.startActivityForResult(intent, 101)
        assertStopsAtDatabase("AccountHelper.getCurrentAccount") { shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null) }
    }

    @Test
    fun mainListensToLoginManagerWhileItLives() {
        val controller = startMain()
        val main = controller.get()
        // MainActivity joins the LoginManager listeners during setup.
        assertTrue(LoginManager.getInstance().listeners.contains(main))
        // onLogin reaches MainActivity, then HomeFragment, whose account load stops at the database
        assertStopsAtDatabase("HomeFragment.onLogin") { LoginManager.getInstance().onLogin() }
        controller.pause().stop().destroy()
        // Destroy takes Main out of the listener list, so later logins no longer reach it.
        assertFalse(LoginManager.getInstance().listeners.contains(main))
    }
}
