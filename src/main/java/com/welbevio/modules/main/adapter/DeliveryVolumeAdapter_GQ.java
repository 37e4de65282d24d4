/*
 * Backs a list of expired delivery vouchers, where each row inflates delivery_volu_guoqi_item once
 * and shows the entity's expire time. Rows are reused through the ViewHolder stored as the view
 * tag. Positions map straight onto the list passed in, which the constructor keeps by reference.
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

/**已过期列表的适配器
 *
 */

public class DeliveryVolumeAdapter_GQ extends BaseAdapter {

    private List<DeliveryVolumeEntity> delListsGQ;

    class ViewHolder {
        public TextView totime_GQ;
    }

    private Context context;
    private LayoutInflater inflater;

    public DeliveryVolumeAdapter_GQ(Context context, List<DeliveryVolumeEntity> delListsGQ) {
         this.context = context;
         this.inflater = LayoutInflater.from(context);
        this.delListsGQ=delListsGQ;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so changes to that list appear after
        // notifyDataSetChanged.
        return delListsGQ.size();
    }

    @Override
    public Object getItem(int position) {
        return delListsGQ.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already has its holder in the tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
             viewHolder = new ViewHolder();
               convertView = inflater.inflate(R.layout.delivery_volu_guoqi_item, null);
              viewHolder.totime_GQ=(TextView) convertView.findViewById(R.id.totime_GQ);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
               viewHolder.totime_GQ.setText(delListsGQ.get(position).getExpire_time());
        return convertView;
    }
}
