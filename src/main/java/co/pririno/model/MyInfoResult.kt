/*
 * Response wrapper whose Result adds user counters and copies them, with profile fields, into
 * SessionState through save.
 */
package co.pririno.model

import life.tti.common.model.SessionState

import java.io.Serializable

class MyInfoResult : RestResult(), Serializable {

    var result: Result? = null

    class Result : UserInfoCommon(), Serializable {
        var myBookNum: Int = 0
        var myFavoriteNum: Int = 0
        var myNoteNum: Int = 0
        var myPodFavNum: Int = 0
        var myMsgNum: Int = 0
        var birthday: String? = null

        /**
         * Writes straight into the SessionState fields, overwriting whatever they held.
         */
        fun save() {
            SessionState.bookNum = myBookNum
            SessionState.msgNum = myMsgNum
            SessionState.favoriteNum = myFavoriteNum
            SessionState.reserveNum = myPodFavNum

            // A null name throws NullPointerException here, after the counters are already stored.
            SessionState.name = name!!//名字不要空的
            SessionState.avatarUrl = birthday ?: ""

            SessionState.statusCode = sex
        }
    }
}
