/*
 * Builds the personal tab from fragment_my. The click handlers are set once in onViewCreated. The
 * avatar and name are read from UserUtils in onResume, so they are filled in again each time the
 * tab comes back.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mellelor.R
import com.mellelor.ui.find.SecondMineActivity
import com.mellelor.utils.UserUtils
import com.mellelor.utils.glide.GlideUtils
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.IntentBuilder

/**
 * Personal tab: the signed-in user's avatar and nickname, and the ways to "my second-hand
 * goods" and the settings.
 */
class MyFragment : BaseInFragment() {

    companion object {
        fun getInstance(): MyFragment = MyFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! requires that the layout contains this view.
        view.findViewById<TextView>(R.id.my_second_tv)!!.setOnClickListener {
            IntentBuilder.Builder(requireContext(), SecondMineActivity::class.java).startActivity()
        }
        view.findViewById<TextView>(R.id.my_setting_tv)!!.setOnClickListener {
            IntentBuilder.Builder(requireContext(), SettingActivity::class.java).startActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every return, so edits made in the profile screen show up.
        val data = UserUtils.getInstance().userIn?.data
        // Skips the update while the fragment has no view.
        val root = view ?: return
        // Shows the nickname when it is non-empty, otherwise the mobile number, otherwise "". The
        // elvis operator applies only to the mobile branch.
        root.findViewById<TextView>(R.id.my_nickname_tv)!!.text =
            if (!data?.nickname.isNullOrEmpty()) data?.nickname else data?.mobile ?: ""
        val avatar = root.findViewById<ImageView>(R.id.my_avatar_iv)!!
        // Passes the avatar's declared layout width, not its measured width, as the size.
        GlideUtils.loadCircleUrl(data?.head_img, avatar.layoutParams.width, avatar)
    }
}
