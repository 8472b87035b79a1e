package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renleto.model.ContentInfo;
import com.renleto.util.VideoConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Ignores its params and always fetches aboutSeriesUrl.
 */
public class AboutSeriesTask extends AsyncTask<String, List<ContentInfo>, List<ContentInfo>>{
	
	private Handler handler;
	
	public AboutSeriesTask(Handler handler){
		this.handler = handler;
	}

	@Override
	protected List<ContentInfo> doInBackground(String... params) {
		List<ContentInfo> list = new ArrayList();
    	
		try {
			// When parsing succeeds the handler gets the list. On failure it gets what 1 with no
			// list, and the caller gets an empty list.
			list = VideoConstants.helper.getListAboutSeries(VideoConstants.aboutSeriesUrl);
			Message msg = new Message();
			msg.obj = list;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		
		return list;
	}
}
