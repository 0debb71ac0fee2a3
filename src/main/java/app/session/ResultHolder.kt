/*
 * One class plays many roles, chosen by an integer kind. Each secondary constructor fixes a kind
 * and builds the value that the matching interface methods later cast and use. Most methods reach
 * value through an unchecked cast, so calling a method meant for another kind fails at that cast.
 * Session methods follow an order: updateSession and checkForeground set sessionFlag when the
 * quota is exceeded, and startNewSession clears it after logging the session events. The consent
 * kind keeps an EnumMap that setConsent and setConsentFromInt fill and toString turns into a
 * string.
 */
@file:Suppress("UNCHECKED_CAST")

package app.session

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.selbenia.gcmessenger.R
import common.ContextHolder
import component.Host
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import layout.PaddingListener
import layout.PaddingState
import measurement.Codes
import measurement.ConsentStatus
import measurement.ConsentType
import measurement.EventListener
import measurement.KindAction
import measurement.KindHandler
import measurement.Logger
import measurement.SessionHolder
import measurement.SessionManager
import measurement.SessionState
import measurement.Status
import app.callbacks.ResultConsumer
import provider.Provider
import androidx.emoji2.viewsintegration.EmojiTextViewHelper

/**
 * Shared holder whose [kind] decides which role it plays and what [value] holds.
 */
class ResultHolder(
    val kind: Int,
    var value: Any?
) : Flow<Any?>, DataSource, PaddingListener, OnApplyWindowInsetsListener, Provider, MenuBuilder.Callback,
    ViewModelProvider.Factory, EventListener {

    /**
     * Takes its starting value from initialValueFor: kind 2 gets a state flow at INITIAL, kind 21
     * an empty consent map, and unlisted kinds an AtomicInteger at 0.
     */
    constructor(kind: Int) : this(kind, initialValueFor(kind))

    /**
     * Copies the entries into a fresh EnumMap, so later setConsent calls change only this holder's
     * map and not the caller's.
     */
    constructor(map: EnumMap<ConsentType, ConsentStatus>) : this(
        21,
        EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply { putAll(map) }
    )

    constructor(flag: Boolean) : this(6, AtomicBoolean(flag))

    constructor(view: TextView) : this(15, EmojiTextViewHelper(view))

    constructor(text: EditText) : this(14, androidx.emoji2.text.r(text))

    /**
     * collect passes the block to flow() on each call, so it runs again for every collector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(12, block)

    constructor(host: Host, padding: PaddingState) : this(11, padding)

    constructor(behavior: SideSheetBehavior<*>) : this(29, behavior) {
        androidx.activity.j_2(15, this)
    }

    /**
     * TextUtils.isEmpty treats null like an empty string, so only a null or empty origin is
     * logged, as an "_err" event under "auto" stamped with the current time; any other origin
     * throws.
     */
    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val state = this.value as SessionState
        if (empty) {
            state.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
            return
        }
        throw IllegalStateException("Unexpected call on client side")
    }

    /**
     * Kind 1 wraps the collector in ForwardingCollector before collecting the stored value; every
     * other kind builds a new cold flow from the stored block on each call.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            1 -> (this.value as androidx.emoji2.text.r).collect(ForwardingCollector(0, collector))
            else -> flow(this.value as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
        }
    }

    /**
     * Adds the system window insets to the padding kept in PaddingState and maps the left and
     * right insets onto start and end by layout direction; direction 1 is right-to-left.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val state = this.value as PaddingState
        val startPadding = state.left
        val topPadding = state.top
        val endPadding = state.right
        val bottomPadding = insets.systemWindowInsetBottom + state.bottom
        val isRtl = ViewCompat.getLayoutDirection(view) == 1
        val left = insets.systemWindowInsetLeft
        val right = insets.systemWindowInsetRight
        // Example: with state.left 16, a left inset of 0 and a right inset of 48, a right-to-left
        // view gets start padding 16 + 48 = 64 and end padding state.right + 0.
        val paddingStart = if (isRtl) right else left
        val paddingEnd = if (isRtl) left else right
        view.setPaddingRelative(startPadding + paddingStart, topPadding, endPadding + paddingEnd, bottomPadding)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * Both this method and collectLatest forward to the stored value, which must itself be a
     * DataSource.
     */
    override fun getFlow(): Flow<Any?> =
        (this.value as DataSource).getFlow()

    /**
     * Scans the whole initializer array without stopping, so when several entries share the class
     * the last match wins; a miss throws IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val initializers = this.value as Array<ViewModelInitializer<*>>
        var result: ViewModel? = null
        for (initializer in initializers) {
            // Each match runs its initializer with the extras and builds a new instance.
            if (initializer.clazz == modelClass) {
                result = initializer.initializer.invoke(extras)
            }
        }
        if (result != null) {
            return result as T
        }
        throw IllegalArgumentException("No initializer set for given class " + modelClass.name)
    }

    override fun get(): Any {
        val context = (this.value as ContextHolder).context as Context
        return androidx.emoji2.text.v_2(context, KindHandler(26), KindAction(26), 17)
    }

    override suspend fun collectLatest(transform: suspend (Any?) -> Any?): Any? =
        (this.value as DataSource).collectLatest { current -> transform(current) }

    /**
     * Passes the selection to the activity behind the view's listener. With no listener nothing
     * happens and false is returned; known ids return false after switching panels, and any other
     * id returns true.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (this.value as BottomNavigationView).selectedListener
        if (listener != null) {
            val activity = (listener as ResultConsumer).activity
            when (item.itemId) {
                R.id.nav_messages -> {
                    activity.showConversationList(true)
                    return false
                }
                R.id.nav_search_chatter -> {
                    activity.saveActiveChatUserId(null)
                    activity.saveActiveScreen("other")
                    // Search screen: clears the active chat, hides every other panel, shows search
                    // and the bottom bar, and sets the navigation bar color.
                    activity.conversationsPanel.visibility = View.GONE
                    activity.chatPanel.visibility = View.GONE
                    activity.searchPanel.visibility = View.VISIBLE
                    activity.websitePanel.visibility = View.GONE
                    activity.mapPanel.visibility = View.GONE
                    activity.bottomNav.visibility = View.VISIBLE
                    val color = activity.getColor(R.color.bottom_nav_bg)
                    activity.window.navigationBarColor = color
                    // The update bar is hidden only while the search result list is empty.
                    if (activity.searchUserAdapter.items.size == 0) {
                        activity.hideUpdateBar()
                    }
                    activity.searchQueryInput.requestFocus()
                    return false
                }
                R.id.nav_meetmap -> {
                    activity.saveActiveChatUserId(null)
                    activity.saveActiveScreen("other")
                    activity.conversationsPanel.visibility = View.GONE
                    activity.chatPanel.visibility = View.GONE
                    activity.searchPanel.visibility = View.GONE
                    activity.websitePanel.visibility = View.GONE
                    activity.mapPanel.visibility = View.VISIBLE
                    activity.bottomNav.visibility = View.VISIBLE
                    val color = activity.getColor(R.color.bottom_nav_bg)
                    activity.window.navigationBarColor = color
                    // The map page is loaded only on the first visit
                    if (!activity.mapReady) {
                        activity.mapWebView.loadUrl("file:///android_asset/meeting_map.html")
                        activity.mapReady = true
                    }
                    return false
                }
                R.id.nav_chatroom -> {
                    activity.openWebsite(null)
                    return false
                }
                R.id.nav_rules -> {
                    // The trailing slash is trimmed from the base before the path is appended, so
                    // the joined address has exactly one slash.
                    activity.openWebsite("https://messenger.example/".trimEnd('/') + "/page/reglervilkaar")
                    return false
                }
                else -> return true
            }
        }
        return false
    }

    /**
     * Reads the current value of the kind 2 state flow; the result can be null because the flow's
     * type is nullable.
     */
    fun getCurrentState(): State? {
        val holder = this.value as MutableStateFlow<State?>
        return holder.value
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }

    /**
     * Merges a new state. ReadException or INITIAL are replaced by anything, Data is replaced only
     * by a state of strictly higher priority, and Final is never replaced.
     */
    fun updateState(state: State) {
        val holder = this.value as MutableStateFlow<State?>
        // update reruns this lambda if another thread changes the value first, so the merge must
        // have no side effects.
        holder.update { prevState ->
            when {
                prevState is ReadException -> state
                prevState == UnInitialized.INITIAL -> state
                // Example: a previous Data of priority 3 and a new state of priority 3 keeps the
                // previous one; a new priority of 4 replaces it.
                prevState is Data -> if (state.priority > prevState.priority) state else prevState
                prevState is Final -> prevState
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * When the session quota is exceeded at the current time, marks the session for restart; if
     * the process is in the foreground, it also starts the new session at once.
     */
    fun checkForeground() {
        val holder = this.value as SessionHolder
        holder.ensureInitialized()
        val metadata = holder.owner as SessionManager
        val session = metadata.session
        SessionManager.requireSession(session)
        if (session.hasQuotaExceeded(System.currentTimeMillis())) {
            val session2 = metadata.session
            SessionManager.requireSession(session2)
            session2.sessionFlag.set(true)
            val memoryState = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(memoryState)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND; in any other state the flag
            // stays set and a later updateSession acts on it.
            if (memoryState.importance == 100) {
                val logger = metadata.logger
                SessionManager.requireLogger(logger)
                logger.infoLog.log("Detected application was in foreground")
                startNewSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Chooses the log channel from type minus one, then chooses the call shape from the number of
     * values.
     */
    fun logEvent(type: Int, message: String?, hmacValue: List<*>, isForeground: Boolean, isSystem: Boolean) {
        val logger = this.value as Logger
        // Mapping: 1 is trace, 2 is debug, 4 is info and 5 is warn; 3 and any other value fall
        // through to errorLog. For 2 and 5, isForeground takes precedence over isSystem.
        val receiver = when (type - 1) {
            0 -> {
                val log = (logger.owner as SessionManager).logger
                SessionManager.requireLogger(log)
                log.traceLog
            }
            1 -> {
                if (isForeground) {
                    val log = (logger.owner as SessionManager).logger
                    SessionManager.requireLogger(log)
                    log.debugForegroundLog
                } else if (!isSystem) {
                    val log = (logger.owner as SessionManager).logger
                    SessionManager.requireLogger(log)
                    log.debugLog
                } else {
                    val log = (logger.owner as SessionManager).logger
                    SessionManager.requireLogger(log)
                    log.debugSystemLog
                }
            }
            3 -> {
                val log = (logger.owner as SessionManager).logger
                SessionManager.requireLogger(log)
                log.infoLog
            }
            4 -> {
                if (isForeground) {
                    val log = (logger.owner as SessionManager).logger
                    SessionManager.requireLogger(log)
                    log.warnForegroundLog
                } else if (!isSystem) {
                    val log = (logger.owner as SessionManager).logger
                    SessionManager.requireLogger(log)
                    log.warnLog
                } else {
                    val log = (logger.owner as SessionManager).logger
                    SessionManager.requireLogger(log)
                    log.warnSystemLog
                }
            }
            else -> {
                val log = (logger.owner as SessionManager).logger
                SessionManager.requireLogger(log)
                log.errorLog
            }
        }
        // One to three values use the matching overload, and the three-value form takes the
        // message first; an empty list or more than three values logs only the message.
        when (hmacValue.size) {
            1 -> receiver.logOneArg(hmacValue[0], message)
            2 -> receiver.logTwoArgs(hmacValue[0], hmacValue[1], message)
            3 -> receiver.logThreeArgs(message, hmacValue[0], hmacValue[1], hmacValue[2])
            else -> receiver.log(message)
        }
    }

    /**
     * Requires the holder to be initialized and attached. A quota overrun at timestamp sets the
     * flag and resets the session component before the timestamp is stored; a flag set now or
     * earlier then triggers startNewSession, which clears it.
     */
    fun updateSession(timestamp: Long) {
        val holder = this.value as SessionHolder
        holder.ensureInitialized()
        holder.ensureAttached()
        val metadata = holder.owner as SessionManager
        val session = metadata.session
        SessionManager.requireSession(session)
        if (session.hasQuotaExceeded(timestamp)) {
            SessionManager.requireSession(session)
            session.sessionFlag.set(true)
            metadata.sessionComponent().reset()
        }
        SessionManager.requireSession(session)
        session.lastTimestamp.set(timestamp)
        if (session.sessionFlag.get()) {
            startNewSession(timestamp)
        }
    }

    /**
     * Example: -20 and 0 both give API, 30 gives INITIALIZATION, and an unlisted value such as 5
     * gives UNSET; the result overwrites any earlier status for that type.
     */
    fun setConsentFromInt(type: ConsentType, value: Int) {
        val status = when (value) {
            -30 -> ConsentStatus.TCF
            -20 -> ConsentStatus.API
            -10 -> ConsentStatus.MANIFEST
            0 -> ConsentStatus.API
            30 -> ConsentStatus.INITIALIZATION
            else -> ConsentStatus.UNSET
        }
        (this.value as EnumMap<ConsentType, ConsentStatus>)[type] = status
    }

    /**
     * Does nothing unless the manager is enabled. Otherwise it stores timestamp, logs the "_sid"
     * id event and the "_s" event that carries the id, and clears sessionFlag so that
     * updateSession does not restart the session again.
     */
    fun startNewSession(timestamp: Long) {
        val holder = this.value as SessionHolder
        holder.ensureInitialized()
        val metadata = holder.owner as SessionManager
        if (metadata.isEnabled()) {
            val session = metadata.session
            SessionManager.requireSession(session)
            session.lastTimestamp.set(timestamp)
            val realtime = SystemClock.elapsedRealtime()
            val logger = metadata.logger
            SessionManager.requireLogger(logger)
            logger.infoLog.logOneArg(realtime, "Session started, time")
            // The session id is the timestamp in whole seconds, truncated, so 5,999 ms gives 5.
            val seconds = timestamp / 1000L
            val sessionId: Long = seconds
            val events = metadata.events
            SessionManager.requireEvents(events)
            events.logWithId(timestamp, sessionId, "auto", "_sid")
            SessionManager.requireSession(session)
            session.sessionIdSeconds.set(seconds)
            session.sessionFlag.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", seconds)
            SessionManager.requireEvents(events)
            events.log(timestamp, bundle, "auto", "_s")
            val previousName = session.previousName.get()
            // An "_ssr" event carrying previousName as "_ffr" is sent only when that name is
            // non-null and non-empty.
            if (!TextUtils.isEmpty(previousName)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", previousName)
                SessionManager.requireEvents(events)
                events.log(timestamp, bundle2, "auto", "_ssr")
            }
        }
    }

    fun setConsent(type: ConsentType, status: ConsentStatus) {
        (this.value as EnumMap<ConsentType, ConsentStatus>)[type] = status
    }

    /**
     * For kind 21, the types follow ConsentType declaration order and an absent entry counts as
     * UNSET, so an empty map still yields one code per type.
     */
    override fun toString(): String = when (kind) {
        21 -> {
            // Version prefix followed by one status code per consent type
            val builder = StringBuilder("1")
            for (type in ConsentType.values()) {
                val status = (this.value as EnumMap<ConsentType, ConsentStatus>)[type] ?: ConsentStatus.UNSET
                builder.append(status.code)
            }
            builder.toString()
        }
        else -> super.toString()
    }

    companion object {
        @JvmStatic
        fun fromChar(value: String?): ResultHolder {
            val status = if (TextUtils.isEmpty(value) || value!!.length > 1) {
                Status.UNINITIALIZED
            } else {
                Codes.lookup(value[0])
            }
            return ResultHolder(22, status)
        }

        /**
         * The kind 5 map uses access order (third argument true), so each read moves its entry to
         * the end; kind 18 starts with no value.
         */
        private fun initialValueFor(kind: Int): Any? = when (kind) {
            2 -> MutableStateFlow<State?>(UnInitialized.INITIAL)
            5 -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            18 -> null
            21 -> EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            else -> AtomicInteger(0)
        }
    }
}
