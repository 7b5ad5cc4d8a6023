/*
 * Shows ProfitInfo records as rows of title, month amount and year amount, using the
 * forms_right_child layout. Rows are recycled through a ProfitHolder stored in each view's tag.
 * Both amounts are displayed exactly as their strings.
 */
package com.ixrelin.cwy.finacial.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelin.cwy.R;
import com.ixrelin.cwy.info.ProfitInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ProfitAdapter extends ListViewAdapter<ProfitInfo>{

	public ProfitAdapter(Context context, ArrayList<ProfitInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProfitHolder holder = null;
		// A row is inflated and its views looked up only when no recycled view is given.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.forms_right_child, null);
			holder = new ProfitHolder();
			holder.tv_content_cname = (TextView) convertView.findViewById(R.id.tv_content_cname);
			holder.tv_content_cstart = (TextView) convertView.findViewById(R.id.tv_content_cstart);
			holder.tv_content_cend = (TextView) convertView.findViewById(R.id.tv_content_cend);
			convertView.setTag(holder);
		}else{
			holder = (ProfitHolder) convertView.getTag();
		}
		// The month amount must parse as a double, or NumberFormatException is thrown before any
		// text is set.
		double m = Double.parseDouble(list.get(position).getMonthAmount().toString());
		BigDecimal bigDecimal = new BigDecimal(m);
		Log.i("bigDecimal", String.valueOf(bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue()));
		holder.tv_content_cname.setText(list.get(position).getTitle().toString());
		// The month cell receives the unmodified month amount string, and the year cell the
		// unmodified year amount string.
		holder.tv_content_cstart.setText(list.get(position).getMonthAmount().toString());
		holder.tv_content_cend.setText(list.get(position).getYearAmount().toString());
		return convertView;
	}
	
	/**
	 * Caches the three text views of one profit row.
	 */
	class ProfitHolder{
		private TextView tv_content_cname;;
		private TextView tv_content_cstart;
		private TextView tv_content_cend;
	}
}
