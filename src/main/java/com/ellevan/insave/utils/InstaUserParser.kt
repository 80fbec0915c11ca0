/*
 * Builds an AccountBean from a JSON response. If the root holds a looked-up key, that nested
 * object supplies the username, name and profile image URL, and each is copied only when present.
 */
package com.ellevan.insave.utils

import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.AccountBean
import org.json.JSONObject

class InstaUserParser {

    fun parsingInstaUserModel(root: JSONObject): AccountBean {
        val accountBean = AccountBean()
        // A missing field keeps the bean's default. Any JSON error is printed, and the bean comes
        // back with whatever was filled before it.
        try {
            if ((root.has(StringLookup.lookup("", ""))) == true){
                val childNode = root.getJSONObject(StringLookup.lookup("", ""))
                val userkey=StringLookup.lookup("", "")
                val profilepic=StringLookup.lookup("", "")

                if ((childNode.has(userkey)))
                    accountBean.username = childNode.getString(userkey)

                if ((childNode.has(StringLookup.lookup("", ""))))
                    accountBean.name = childNode.getString(StringLookup.lookup("", ""))

                if (childNode.has(profilepic))
                    accountBean.image_url = childNode.getString(profilepic)
                return accountBean
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return accountBean
    }

}
