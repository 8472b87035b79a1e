/*
 * Shows play-history rows from a SQLite table, newest first, and reports a tapped row to a
 * Handler. The constructor reads every row into VideoEntry objects once, then closes the cursor
 * and the database; refreshList can later swap in another list. getView binds each row's name and
 * last-watched episode and stores the row position in a ViewHolder tag. It also attaches one
 * shared listener. That listener clears the previous row's highlight and highlights the tapped
 * row. It then sets flag 1 on that entry and sends the entry as the message object.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renleto.model.VideoEntry;
import com.renleto.tmvideo.R;
import com.renleto.util.DatabaseHelper;
import com.renleto.util.VideoConstants;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// 播放历史对象集合
	private List<VideoEntry> histories;
	private ViewHolder holder;
	private Handler handler;
	private String vId;// 集数
	private String videoName;// 视频名字
	private String contentId;// 视频ID
	private String curNum;
	private VideoEntry currentEntry;
	private DatabaseHelper dbHelper;
	private Context context;
	RelativeLayout selectedItem;// 最后选中的RelativeLayout项
	ViewHolder selectedHolder;// 选中项的holder
	private ListView listView;
	View.OnClickListener itemClickListener;// item子view按钮监听器

	public HistoryAdapter(ListView lv, Handler han, Context context) {
		// 获取数据库对象
		dbHelper = new DatabaseHelper(context,
				VideoConstants.dbName, 1);
		// 查询历史播放记录
		String sql = "select * from "
				+ VideoConstants.historyTable
				+ " ORDER BY id DESC";
		SQLiteDatabase dbReader = dbHelper.getReadableDatabase();
		histories = new ArrayList<VideoEntry>();
		// Rows come newest first (id DESC). The fields below are reused as loop temporaries, so
		// currentEntry ends up holding the last row read.
		Cursor cursor = dbReader.rawQuery(sql, null);
		// 读取历史播放记录
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			contentId = cursor.getString(cursor.getColumnIndex("contentId"));
			vId = cursor.getString(cursor.getColumnIndex("vId"));
			videoName = cursor.getString(cursor.getColumnIndex("name"));
			curNum = cursor.getString(cursor.getColumnIndex("cur_num"));
			// Each column is read as a string and parsed, so a non-numeric stored value throws
			// NumberFormatException and aborts construction.
			currentEntry = new VideoEntry(Integer.parseInt(curNum), videoName,
					"", Integer.parseInt(contentId), Integer.parseInt(vId), 0);
			histories.add(currentEntry);
		}
		// 关闭数据库连接
		cursor.close();
		// The cursor is closed first because it reads through the open database.
		dbReader.close();
		dbHelper.close();
		// listView对象
		this.handler = han;
		this.listView = lv;
		this.context = context;

		inflater = LayoutInflater.from(context);
		// item子view按钮监听器定义
		itemClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedItem != null) { // only the latest tapped row shows as selected
					selectedItem.setBackgroundResource(0);
				}
				// The listener is attached to the row view itself, whose tag is the holder
				// carrying the current position.
				selectedHolder = (ViewHolder) v.getTag();
				// 子view下标相对于第一个可见项
				selectedItem = (RelativeLayout) listView
						.getChildAt(selectedHolder.position
								- listView.getFirstVisiblePosition());
				selectedItem
						.setBackgroundResource(R.drawable.history_cell_hover);
				Message msg = new Message();
				VideoEntry entry = histories.get(selectedHolder.position);
				// The flag is set on the object held in histories, so it stays set for later taps.
				entry.setFlag(1);
				msg.obj = entry;
				handler.sendMessage(msg);
			}
		};
	}

	// 历史记录集合刷新
	public void refreshList(List<VideoEntry> list) {
		// The caller's list is kept by reference, so later changes to it show up after the next
		// redraw.
		histories = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// An empty history table yields zero rows.
		return histories.size();
	}

	public Object getItem(int position) {
		return histories.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.history_item, null);
			holder = new ViewHolder();
			// 关联item子view对象
			holder.nameView = (TextView) convertView
					.findViewById(R.id.history_item_name);
			holder.lastView = (TextView) convertView
					.findViewById(R.id.history_item_last);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// 保存子view及其position; a recycled row drops the selection it showed
		holder.position = position;
		// Clearing the background stops a reused row from keeping another row's highlight.
		convertView.setBackgroundResource(0);
		// 设置子view监听器
		convertView.setOnClickListener(itemClickListener);
		// 关联数据
		holder.nameView.setText(histories.get(position).getName());
		// The last-watched label uses the entry's vId.
		holder.lastView.setText("上次观看:第"
				+ histories.get(position).getvId() + "集");

		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		TextView lastView;
		int position;
	}
}
