/*
 * Binds a list of express records to list rows. getView inflates the row layout only when no
 * recycled view is passed in, and keeps the looked-up text views in a ViewHolder stored as the
 * view's tag. Every call then fills those views from the record at the given position. Count and
 * item come straight from the list, and each item's id is its position.
 */
package com.welbevio.modules.expressmanagement.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.modules.expressmanagement.constants.ExPressManagement_HomeEntity;

import java.util.List;

/**
 * @Description: 市快递交易市场(主页适配器)
 */
public class ExpressManagement_HomeAdapter extends BaseAdapter {
    private Context context;
    private List<ExPressManagement_HomeEntity> listStr;
    LayoutInflater layoutInflater;

    public ExpressManagement_HomeAdapter(Context context, List<ExPressManagement_HomeEntity> listStr) {
        this.context = context;
        this.listStr = listStr;
        // Built once from the constructor's context, so each getView call reuses it instead of
        // looking it up again.
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return listStr.size();
    }

    @Override
    public Object getItem(int position) {
        return listStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once; otherwise the holder saved in the tag gives the same views
        // without calling findViewById again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.expressmanagement_item, null);
            holder = new ViewHolder();
            holder.timeText_EM = (TextView) convertView.findViewById(R.id.timeText_EM);
            holder.nameText_EM = (TextView) convertView.findViewById(R.id.nameText_EM);
            holder.mobileText_EM = (TextView) convertView.findViewById(R.id.mobileText_EM);
            holder.addressText_EM = (TextView) convertView.findViewById(R.id.addressText_EM);
            holder.typeText_EM = (TextView) convertView.findViewById(R.id.typeText_EM);
            holder.remarkText_EM = (TextView) convertView.findViewById(R.id.remarkText_EM);
            holder.statusType_EM = (TextView) convertView.findViewById(R.id.statusType_EM);
            holder.payType_EM = (TextView) convertView.findViewById(R.id.payType_EM);
            // 保存备注的默认文字颜色, 复用时恢复
            holder.remarkDefaultColors = holder.remarkText_EM.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.timeText_EM.setText(listStr.get(position).getUsed_time());
        holder.nameText_EM.setText(listStr.get(position).getName());
        holder.mobileText_EM.setText(listStr.get(position).getMobile());
        holder.addressText_EM.setText(listStr.get(position).getSend_address());
        holder.typeText_EM.setText(listStr.get(position).getExpress_name());
        // A null, empty or whitespace-only remark shows a gray placeholder. Rows are recycled, so
        // the other branch must put back the saved colors, or a row that once showed the
        // placeholder would keep gray text for a real remark.
        if (listStr.get(position).getEv_remark() == null || listStr.get(position).getEv_remark().trim().equals("")) {
            holder.remarkText_EM.setTextColor(Color.GRAY);
            holder.remarkText_EM.setText("无备注");
        } else {
            if (holder.remarkDefaultColors != null) {
                holder.remarkText_EM.setTextColor(holder.remarkDefaultColors);
            }
            holder.remarkText_EM.setText(listStr.get(position).getEv_remark());
        }
        holder.payType_EM.setText(listStr.get(position).getPay_type());

        // Maps status codes "1" to "4" to labels. Any other code leaves whatever text the recycled
        // row last showed. getStatus must not return null, because equals is called on its result.
        if (listStr.get(position).getStatus().equals("1"))
            holder.statusType_EM.setText("准备配送");
        else if (listStr.get(position).getStatus().equals("2"))
            holder.statusType_EM.setText("正在配送");
        else if (listStr.get(position).getStatus().equals("3"))
            holder.statusType_EM.setText("可评价");
        else if (listStr.get(position).getStatus().equals("4"))
            holder.statusType_EM.setText("完成送货");

        return convertView;
    }

    /**
     * Holds one row's views plus the remark's original colors, so a recycled row can be filled
     * without new lookups.
     */
    public class ViewHolder {
        TextView timeText_EM;
        TextView nameText_EM;
        TextView mobileText_EM;
        TextView addressText_EM;
        TextView typeText_EM;
        TextView remarkText_EM;
        TextView statusType_EM;
        TextView payType_EM;
        ColorStateList remarkDefaultColors;
    }
}
