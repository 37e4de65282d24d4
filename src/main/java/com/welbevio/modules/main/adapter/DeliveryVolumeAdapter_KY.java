/*
 * Backs the list of usable delivery vouchers, showing each entity's expire time and how many days
 * remain. New rows inflate delivery_volu_keyong_item and cache both TextViews in a ViewHolder kept
 * as the view tag, and recycled rows reuse that holder. getItem and getItemId follow list
 * positions directly, so a row's id is its index.
 */
package com.welbevio.modules.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.modules.main.constants.DeliveryVolumeEntity;

import java.util.List;

/*可用列表的适配器*/
public class DeliveryVolumeAdapter_KY extends BaseAdapter {
    private List<DeliveryVolumeEntity> delLists;

    class ViewHolder {
        public TextView kyj_dqtime;
        public TextView jt_gqtime;
    }

    private Context context;
    private LayoutInflater inflater;

    public DeliveryVolumeAdapter_KY(Context context, List<DeliveryVolumeEntity> delLists) {
         this.context = context;
         this.inflater = LayoutInflater.from(context);
        this.delLists=delLists;
    }

    @Override
    public int getCount() {
        return delLists.size();
    }

    @Override
    public Object getItem(int position) {
        return delLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
             viewHolder = new ViewHolder();
               convertView = inflater.inflate(R.layout.delivery_volu_keyong_item, null);
              viewHolder.kyj_dqtime=(TextView) convertView.findViewById(R.id.kyj_dqtime);
              viewHolder.jt_gqtime=(TextView) convertView.findViewById(R.id.jt_gqtime);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
               viewHolder.kyj_dqtime.setText(delLists.get(position).getExpire_time());
               // left_day is joined to a fixed suffix, so 5 becomes "5天过期". Both texts are set on
               // every call, so a recycled row never shows another entity's values.
               viewHolder.jt_gqtime.setText(delLists.get(position).getLeft_day()+"天过期");

        return convertView;
    }
}
