/*
 * Shows the personal menu with three entries, each opening a list screen: repair records, property
 * payment records and submitted suggestions.
 */
package com.mellelor.ui.community

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity

class MineActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        setToolbarBackDrawable()
        initImmersionBarsWhite()
        title = "我的"
        // The listeners are anonymous objects, so this@MineActivity is needed to pass the activity
        // as the context.
        findViewById<LinearLayout>(R.id.lay_repair).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentBuilder.Builder(this@MineActivity, RepairListActivity::class.java).startActivity()
            }
        })
        findViewById<LinearLayout>(R.id.lay_payment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reuses PayListActivity with type "property" and showType true.
                val intent = Intent(this@MineActivity, PayListActivity::class.java)
                intent.putExtra("type", "property")
                intent.putExtra("showType", true)
                startActivity(intent)
            }
        })
        findViewById<LinearLayout>(R.id.lay_proposal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentBuilder.Builder(this@MineActivity, MySuggestActivity::class.java).startActivity()
            }
        })
    }
}
