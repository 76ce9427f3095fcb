package com.mellelor.utils

import android.app.DatePickerDialog
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date picker: shows the given "yyyy-MM-dd" date (today when empty) and hands back the picked one. */
class TimePickerUtils {
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun showDatePicker(context: Context, current: String?, listener: (String) -> Unit) {
        val c = Calendar.getInstance()
        try {
            if (!current.isNullOrEmpty()) c.time = format.parse(current)!!
        } catch (e: java.text.ParseException) {
        }
        DatePickerDialog(context, { _, y, m, d ->
            c.set(y, m, d)
            listener(format.format(c.time))
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
    }
}
