/*
 * Shows a date-picker dialog anchored to the bottom of the screen and passes the chosen date to
 * onResult as a zero-padded year-month-day string. An inner NumberPicker is found through a
 * resource identifier looked up at runtime. It is set to the range 0 to 11 with an empty
 * displayed-values array and wrapping, both once at setup and again after every date change. The
 * subtitle view confirms the choice and the title view only dismisses, while touches outside the
 * dialog are ignored.
 */
package life.tti.readerui.activity

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import app.ui.binding.DatePickerLayoutBinding
import life.readerui.ResIdsPlural
import life.readerui.StringCipher

 abstract  class DatePickerDialog {
     companion object{
         /**
          * One empty array, shared by both NumberPicker setups.
          */
         private val EMPTY_STRINGS= arrayOf<String>();

         fun show(context:Context,onResult:(String)->Unit){
             val binding = DatePickerLayoutBinding.inflate(context.getSystemService(StringCipher.transform(byteArrayOf(),byteArrayOf())) as LayoutInflater);
             val alertDialog= AlertDialog.Builder(context, ResIdsPlural.dialogTheme).setView(binding.root).create();

             // Full width and wrap-content height, combined with bottom gravity, make the dialog
             // sit along the bottom edge.
             alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             alertDialog.window?.setGravity(Gravity.BOTTOM);

             alertDialog.setCanceledOnTouchOutside(false)

             val resources =context.resources
             val property=resources.getIdentifier(StringCipher.transform(byteArrayOf(), byteArrayOf()),StringCipher.transform(byteArrayOf(),byteArrayOf()), StringCipher.transform(byteArrayOf(),byteArrayOf()))

             // If the identifier is not found, this is null and the ?.apply blocks are skipped.
             val numberPicker: NumberPicker? = binding.datePicker.findViewById(property)


             // The picker setup is applied again on every date change
             binding.datePicker.init(1990, 0, 1){_,_,_, _ ->
                 numberPicker?.apply {
                     minValue = 0
                     maxValue = 11
                     displayedValues = EMPTY_STRINGS
                     wrapSelectorWheel = true
                 }
             }

             numberPicker?.apply {
                 minValue = 0
                 maxValue = 11
                 displayedValues = EMPTY_STRINGS
                 wrapSelectorWheel = true
             }


             alertDialog.show()

             binding.subtitleView.setOnClickListener {
                 // One is added to the month because months are zero-based. For example, month 2
                 // and day 5 of 1990 give "1990-03-05".
                 onResult("${binding.datePicker.year}-${if(binding.datePicker.month+1<10) ("0"+(binding.datePicker.month+1)) else (binding.datePicker.month+1)}-${if(binding.datePicker.dayOfMonth<10) ("0"+binding.datePicker.dayOfMonth) else binding.datePicker.dayOfMonth}");
                 alertDialog.dismiss()
             }

             binding.titleView.setOnClickListener {
                 // Closes the dialog without calling onResult.
                 alertDialog.dismiss()
             }
         }
     }

 }
