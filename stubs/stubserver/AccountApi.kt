// Stand-in for the app's backend, which can't be had: accounts (register, e-mail activation, login, profile,
// forgotten password), the launch config and feedback.
package stubserver

import java.net.URLEncoder
import java.text.SimpleDateFormat

private const val SESSION_SECONDS = 30 * 24 * 3600

internal fun BackendServer.userInfo(u: User, s: Session?): Map<String, Any?> = linkedMapOf(
    "userId" to u.userId,
    "access_token" to (s?.accessToken ?: ""),
    "refresh_token" to (s?.refreshToken ?: ""),
    "token" to (s?.token ?: ""),
    "expires_in" to if (s == null) 0 else SESSION_SECONDS,
    "name" to u.name,
    "sex" to u.sex,
    "email" to u.email,
)

private fun validEmail(e: String) = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(e)

private fun BackendServer.sendActivation(u: User) {
    u.activationCode = token(8)
    val link = baseUrl + "user/activate?email=" + URLEncoder.encode(u.email, "UTF-8") + "&code=" + u.activationCode
    mail(u.email, "Activate your account", "Open this link to activate your account: $link", link)
}

internal fun BackendServer.accountRoutes() {
    routes["user/reg"] = { r ->
        val email = (r.str("email") ?: "").trim().lowercase()
        val passwd = r.str("passwd") ?: ""
        if (!validEmail(email)) throw ApiError("email_invalid")
        if (passwd.length < 6) throw ApiError("password_too_short")
        val old = state.user(email)
        if (old != null) throw ApiError(if (old.activated) "email_registered" else "email_not_activated")
        val name = (r.str("name") ?: "").trim().ifEmpty { email.substringBefore('@') }
        val u = User(state.nextId(), email, passwd, name, r.str("lang") ?: "")
        state.users[u.userId] = u
        sendActivation(u)
        ok(userInfo(u, null))
    }
    routes["user/resendActiveEmail"] = { r ->
        val u = state.user(r.str("email") ?: "") ?: throw ApiError("user_not_found")
        if (u.activated) throw ApiError("email_already_activated")
        sendActivation(u)
        ok()
    }
    routes["user/login"] = { r ->
        val u = state.user(r.str("email") ?: "") ?: throw ApiError("user_not_found")
        if (u.passwd != (r.str("passwd") ?: "")) throw ApiError("password_incorrect")
        if (!u.activated) throw ApiError("email_not_activated")
        val device = r.str("deviceID") ?: ""
        state.sessions.values.removeIf { it.userId == u.userId && it.deviceID == device }
        val s = Session(token(), token(), token(), u.userId, device, state.now() + SESSION_SECONDS * 1000L)
        state.sessions[s.token] = s
        ok(userInfo(u, s))
    }
    routes["user/myInfo"] = { r ->
        val u = r.me()
        ok(linkedMapOf(
            "name" to u.name,
            "sex" to u.sex,
            "email" to u.email,
            "myBookNum" to u.owned.size,
            "myFavoriteNum" to u.favorites.size,
            "myNoteNum" to u.highlights.values.count { it.get("isDeleted")?.asInt ?: 0 == 0 } + u.notes.values.count { it.deleted == 0 },
            "myPodFavNum" to u.podcastFavorites.size,
            "myMsgNum" to state.giftCodes.values.count { it.emailToGift.equals(u.email, true) && it.status == 0 },
            "birthday" to u.birthday,
        ))
    }
    routes["user/passwdForget"] = { r ->
        val u = state.user(r.str("email") ?: "") ?: throw ApiError("user_not_found")
        u.resetCode = token(8)
        val link = baseUrl + "user/resetPassword?email=" + URLEncoder.encode(u.email, "UTF-8") + "&code=" + u.resetCode
        mail(u.email, "Reset your password", "Open this link to set a new password: $link", link)
        ok(mapOf("email" to u.email))
    }
    routes["user/updateBirthday"] = { r ->
        val u = r.me()
        val b = (r.str("birthday") ?: "").trim()
        val f = SimpleDateFormat("yyyy-MM-dd").apply { isLenient = false }
        val d = runCatching { f.parse(b) }.getOrNull()
        if (d == null || d.time > state.now()) throw ApiError("birthday_invalid")
        u.birthday = f.format(d)
        ok()
    }
    routes["user/updateName"] = { r ->
        val u = r.me()
        val n = (r.str("name") ?: "").trim()
        if (n.isEmpty() || n.length > 30) throw ApiError("name_invalid")
        u.name = n
        ok()
    }
    routes["user/updateSex"] = { r ->
        val u = r.me()
        val s = r.int("sex", -1)
        if (s !in 0..2) throw ApiError("sex_invalid")
        u.sex = s
        ok()
    }
    routes["config/launch"] = { r ->
        val u = r.user
        val now = state.now()
        val ads = linkedMapOf<String, Any?>(
            "adList" to listOf(linkedMapOf("skipBtnType" to 3, "duration" to 4, "animationType" to 0, "imgUrl" to img("ad-1"),
                "toUrl" to baseUrl + "blog/1.html", "endDate" to now + 30L * 24 * 3600 * 1000, "beginDate" to now - 24L * 3600 * 1000)),
            "page" to 0,
            "noticeMsgList" to state.notices.map { (id, title, text) -> linkedMapOf("msgId" to id, "text" to text, "title" to title, "shouldShow" to 1, "createAt" to state.devotionUpdatedAt) },
            "latestNoticeTime" to state.devotionUpdatedAt,
            "spiritImg" to linkedMapOf("benifitImgCn" to img("spirit-benefit-cn"), "benifitImgHk" to img("spirit-benefit-hk"), "whyImgCn" to img("spirit-why-cn"),
                "whyImgHk" to img("spirit-why-hk"), "lectioDivinaImgCn" to img("spirit-lectio-cn"), "lectioDivinaImgHk" to img("spirit-lectio-hk")),
            "spiritTime" to state.devotionUpdatedAt,
            "rents" to emptyList<Any>(),
            "books" to emptyList<Any>(),
        )
        if (!r.el("onlyConfig").let { it != null && it.isJsonPrimitive && runCatching { it.asBoolean }.getOrDefault(false) } && u != null) {
            ads["rents"] = state.rentals.filter { it.userId == u.userId }.map { subscribeInfo(it) }
            ads["books"] = u.owned.keys.map { id ->
                linkedMapOf("email" to u.email, "bookId" to id, "readLocation" to (u.progress[id]?.readLocation ?: ""), "groupName" to (u.groups[id]?.readLocation ?: ""),
                    "readTime" to (u.progress[id]?.readTime ?: 0L), "groupNameTime" to (u.groups[id]?.readTime ?: 0L))
            }
        }
        val m = ok(ads)
        m["currentPage"] = 1; m["pageSize"] = 1; m["totalPage"] = 1; m["totalRecord"] = 1
        m
    }
    routes["feedback/add"] = { r ->
        val content = (r.str("content") ?: "").trim()
        if (content.isEmpty()) throw ApiError("feedback_content_empty")
        val email = (r.str("feedEmail") ?: "").trim().ifEmpty { r.user?.email ?: "" }
        if (email.isNotEmpty() && !validEmail(email)) throw ApiError("email_invalid")
        state.feedback += Feedback(r.user?.userId, r.int("type"), email, content, state.now())
        ok()
    }
}

internal fun BackendServer.subscribeInfo(x: Rental): MutableMap<String, Any?> = linkedMapOf(
    "orderNum" to x.orderNum, "dataId" to x.dataId, "rentType" to x.rentType, "isAuto" to x.isAuto, "rentLang" to x.rentLang,
    "isValid" to if (x.isPaid == 1 && x.expiredAt > state.now()) 1 else 0, "expiredAt" to x.expiredAt,
)
