/*
 * Backs the list of used delivery vouchers, showing each one's expire time and a delivery-status
 * label. Rows inflate delivery_volu_yisyong_item once and keep their two TextViews in a ViewHolder
 * stored as the tag, so recycled rows skip the lookups.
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

/**已使用列表的适配器*/

public class DeliveryVolumeAdapter_YSY extends BaseAdapter {

    private List<DeliveryVolumeEntity> delListsYY;

    class ViewHolder {
        public TextView totime_YYJ;
        public TextView zt_YYJ;
    }

    private Context context;
    private LayoutInflater inflater;

    public DeliveryVolumeAdapter_YSY(Context context, List<DeliveryVolumeEntity> delListsYY) {
         this.context = context;
         this.inflater = LayoutInflater.from(context);
        this.delListsYY=delListsYY;
    }

    @Override
    public int getCount() {
        return delListsYY.size();
    }

    @Override
    public Object getItem(int position) {
        return delListsYY.get(position);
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
               convertView = inflater.inflate(R.layout.delivery_volu_yisyong_item, null);
              viewHolder.totime_YYJ=(TextView) convertView.findViewById(R.id.totime_YYJ);
              viewHolder.zt_YYJ=(TextView) convertView.findViewById(R.id.zt_YYJ);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
               // The expire time is set unconditionally, so it always matches the current
               // position.
               viewHolder.totime_YYJ.setText(delListsYY.get(position).getExpire_time());
        // Status codes 1 to 4 each map to one fixed label, so status 2 shows "正在送货". Any other
        // value sets no text: a recycled row keeps the label of the entity it showed before, and a
        // new row shows the layout's own text.
        if(1==delListsYY.get(position).getStatus()){
            viewHolder.zt_YYJ.setText("准备送货");
        }else if(2==delListsYY.get(position).getStatus()){
            viewHolder.zt_YYJ.setText("正在送货");
        }else if(3==delListsYY.get(position).getStatus()){
            viewHolder.zt_YYJ.setText("可评价");
        }else if(4==delListsYY.get(position).getStatus()){
            viewHolder.zt_YYJ.setText("完成送货");
        }
        return convertView;
    }
}
