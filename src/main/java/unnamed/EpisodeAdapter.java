/*
 * Fills a GridView with one numbered episode button per cell and reports taps to a Handler.
 * getView works out each button's episode number from the 1-based page and the cell position. It
 * stores the row view in the button's tag and attaches one shared click listener. On a tap, the
 * listener finds the button through that tag and moves the highlight from the previously tapped
 * button. It then reads the number back from the button text and posts it inside an EpisodeEntry
 * message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.renleto.model.EpisodeEntry;
import com.renleto.tmvideo.R;

public class EpisodeAdapter extends BaseAdapter {

	EpisodeEntry model;
	private GridView gridView;// 选集列表GridView
	private View selectedView;// 被选选集子view
	private Button selectedButton;// 被选中选集子view按钮
	private int selectedNumber;// 被选中选集数
	private Handler handler;
	private LayoutInflater inflater;
	private Context context;
	private int curNum;// 当前集数
	private int contentId;// 系列id
	private String cover;// 海报图片URL
	private String videoName;// 视频名称
	private int size;// 集数
	private int pageSize;// 每页集数
	private int currentPage;//当前选中的GridView的page
	View.OnClickListener itemClickListener;// 选集列表子view按钮点击事件监听器
	private Button lastButton;// 上一个被选择按钮

	public EpisodeAdapter(int curNum, String videoName, String cover,
			final int contentId, int size, GridView gridview, int page,
			Handler handler, Context context, int pageSize) {
		this.pageSize = pageSize;
		// Starts as a detached placeholder button, so the first tap can reset its background
		// without a null check.
		this.lastButton = new Button(context);
		// 视频播放集数
		this.curNum = curNum;
		// 视频名称
		this.videoName = videoName;
		this.cover = cover;
		this.handler = handler;
		this.contentId = contentId;
		this.size = size;
		this.currentPage = page;
		inflater = LayoutInflater.from(context);
		this.context = context;

		// 选集列表子view按钮点击事件监听器
		itemClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				Log.v("id", "-------------" + contentId + "-----------");
				selectedView = (View) v.getTag();
				selectedButton = (Button) selectedView
						.findViewById(R.id.juji_item_text);
				// 更改当前播放分集样式
				if (!selectedButton.equals(lastButton)) {
					selectedButton.setBackgroundResource(R.drawable.txt_btn_hover);
					lastButton.setBackgroundResource(R.drawable.txt_btn);
				}

				lastButton = selectedButton;
				// 获取选中集数
				selectedNumber = Integer.parseInt(selectedButton.getText()
						.toString());
				Message msg = new Message();
				EpisodeEntry model = new EpisodeEntry(contentId, selectedNumber,
						videoName, cover, curNum);
				// 向handler传递参数
				msg.obj = model;
				EpisodeAdapter.this.handler.sendMessage(msg);
			}
		};
	}

	int episodeNumber = 0;

	public int getCount() {
		// Cell count is the size given to the constructor; getItem and getItemId just return the
		// position.
		return size;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EpisodeHolder holder;
		if (convertView == null) {
			holder = new EpisodeHolder();
			convertView = inflater.inflate(R.layout.juji_grid_item, null);
			convertView.setTag(holder);
		} else {
			holder = (EpisodeHolder) convertView.getTag();

		}
		holder.position = position;
		holder.button = (Button) convertView.findViewById(R.id.juji_item_text);
		// Example: page 2, pageSize 20, position 4 gives (2-1)*20+4+1 = 25.
		episodeNumber = (currentPage - 1) * pageSize + position + 1;
		// The listener reads this tag to get back to the row view and its button.
		holder.button.setTag(convertView);
		holder.button.setText(String.valueOf(episodeNumber));
		holder.button.setOnClickListener(itemClickListener);

		return convertView;
	}

	private class EpisodeHolder {
		Button button;
		int position;
	}
}
