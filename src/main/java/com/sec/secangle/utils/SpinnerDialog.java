/*
 * Shows a dialog that cannot be cancelled, listing category names with radio buttons, and reports
 * the tapped row to a bound listener. A constructor stores the list, bindOnSpinerListener stores
 * the callback, and showSpinerDialog builds a fresh view and adapter on every call. The adapter
 * and the click handler share one list, so the selected flags written on a click decide which
 * radio is checked the next time the dialog opens. The listener must be bound before any row is
 * clicked, because the handler calls it without a check.
 */
package com.sec.secangle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sec.secangle.DTO.CategoryDTO;
import com.sec.secangle.DTO.SkillsDTO;
import com.sec.secangle.R;
import com.sec.secangle.interfacess.OnSpinerItemClick;

import java.util.ArrayList;

/**
 * Modal radio-list picker over a list of categories (or skills). A click reports the chosen
 * name, its id and its index through OnSpinerItemClick.
 */
public class SpinnerDialog {
    /**
     * Default label of the close view; only the four-argument constructor replaces it.
     */
    String closeTitle = "Close";
    String dTitle;

    OnSpinerItemClick onSpinerItemClick;
    AlertDialog alertDialog;
    ListView listView;
    /**
     * style becomes the dialog window's animation resource; pos keeps the index matched by the
     * most recent click.
     */
    int style, pos;

    ArrayList<CategoryDTO> categoryDTOS;
    ArrayList<SkillsDTO> skillsDTOS;
    MyAdapterRadio myAdapterRadio;

    Activity context;

    public SpinnerDialog(Activity activity, ArrayList<CategoryDTO> items, String dialogTitle) {
        this.categoryDTOS = items;
        this.context = activity;
        this.dTitle = dialogTitle;
    }
    public SpinnerDialog(Activity activity, ArrayList<SkillsDTO> items, String dialogTitle, String closeTitle) {
        this.skillsDTOS = items;
        // This copy compiles only because SkillsDTO is a subtype of CategoryDTO. The new list
        // holds the same element objects, so selection flags set through it also show in
        // skillsDTOS.
        this.categoryDTOS = new ArrayList<CategoryDTO>(items);
        this.context = activity;
        this.dTitle = dialogTitle;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void showSpinerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = context.getLayoutInflater().inflate(R.layout.dialog_layout_radio, null);
        TextView close = v.findViewById(R.id.close);
        close.setText(closeTitle);
        TextView tvHeader = v.findViewById(R.id.spinerTitle);
        tvHeader.setText(dTitle);
        listView = v.findViewById(R.id.list);

        myAdapterRadio = new MyAdapterRadio(context,categoryDTOS);
        listView.setAdapter(myAdapterRadio);

        builder.setView(v);
        alertDialog = builder.create();

        alertDialog.getWindow().getAttributes().windowAnimations = style;

        // Back presses and outside touches leave the dialog open, so the close view and a row
        // click are the only ways out.
        alertDialog.setCancelable(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The row's name is read back from its shown text and matched to list entries by
                // toString(), ignoring case.
                TextView tvText = view.findViewById(R.id.text1);
                String cat_id = "";
                // One pass both finds the matching entry and rewrites every selected flag. If
                // several entries match, the last one wins. If none matches, cat_id stays empty
                // and the field pos keeps its value from an earlier click. Example: a click on row
                // 2 whose text matches entry 2 sets pos to 2 and marks only entry 2 selected.
                for (int i = 0; i < categoryDTOS.size(); i++) {
                    if (tvText.getText().toString().equalsIgnoreCase(categoryDTOS.get(i).toString())) {
                        SpinnerDialog.this.pos = i;
                        cat_id = categoryDTOS.get(i).getId();
                    }
                   // pos here is the handler's parameter, the clicked row index, and not the
                   // field. The flag therefore follows the clicked position even when no name
                   // matched.
                   if(i == pos){
                        categoryDTOS.get(i).setSelected(true);
                   }else {
                       categoryDTOS.get(i).setSelected(false);
                   }
                }
                onSpinerItemClick.onClick(tvText.getText().toString(), cat_id,SpinnerDialog.this.pos);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    public class MyAdapterRadio extends BaseAdapter {

        LayoutInflater inflater;
        ArrayList<CategoryDTO> arrayList;

        public MyAdapterRadio(Context context, ArrayList<CategoryDTO> arrayList) {
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the list entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled. A row is inflated, and its views cached in a ViewHolder tag, only
            // when no old row is passed in.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.spinner_view_radio, parent, false);
                viewHolder.text1 = convertView.findViewById(R.id.text1);
                viewHolder.radioBtn = convertView.findViewById(R.id.radioBtn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text1.setText(arrayList.get(position).getCat_name());
            // Text style and radio state are set on every call, because a recycled row still
            // carries the values of the row it showed before.
            viewHolder.text1.setTypeface(null, Typeface.NORMAL);
            if(arrayList.get(position).isSelected()){
                viewHolder.radioBtn.setChecked(true);
            }else {
                viewHolder.radioBtn.setChecked(false);
            }

            return convertView;
        }

        public class ViewHolder {
            public CustomTextView text1;
            public RadioButton radioBtn;
        }
    }
}
