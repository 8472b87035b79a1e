/*
 * Backs a grid of series. getView inflates or reuses a gridview_item, writes the name and asks the
 * shared ImageWorker for the cover. One click listener, shared by all items, reads the row from
 * the ViewHolder tag and sends that ContentInfo to the handler. refreshList swaps the whole list.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.bitmap.util.ImageWorker;
import com.renleto.model.ContentInfo;
import com.renleto.tmvideo.R;

import java.util.List;

/**
 * Grid of the search's other series. A tapped row sends its ContentInfo as msg.obj.
 */
public class CommonSeriesAdapter extends BaseAdapter {
	private List<ContentInfo> seriesList;// 剧集列表
	private Handler handler;
	private LayoutInflater inflater;
	private ImageWorker imageWorker;// 海报加载器
	View.OnClickListener itemClickListener;// item点击监听器

	public CommonSeriesAdapter(List<ContentInfo> list, GridView gridView,
			Handler han, Context context, ImageWorker worker) {
		this.seriesList = list;
		this.handler = han;
		this.imageWorker = worker;
		inflater = LayoutInflater.from(context);
		itemClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The tag is set when the item is inflated, so every clicked item has a holder.
				ViewHolder holder = (ViewHolder) v.getTag();
				// what stays 0, so the handler can tell these messages apart only by obj.
				Message msg = new Message();
				msg.obj = seriesList.get(holder.position);
				handler.sendMessage(msg);
			}
		};
	}

	// 剧集列表刷新
	public void refreshList(List<ContentInfo> list) {
		seriesList = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return seriesList.size();
	}

	public Object getItem(int position) {
		return seriesList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on every bind because recycled views move between positions, so a click
		// reports the row now shown.
		holder.position = position;
		convertView.setOnClickListener(itemClickListener);
		ContentInfo series = seriesList.get(position);
		holder.nameView.setText(series.getName());
		// ImageWorker resets the view to the loading image and drops its older pending load, so a
		// recycled view does not show the previous cover.
		imageWorker.loadImage(series.getCover(), holder.imageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameView;
		int position;
	}
}
