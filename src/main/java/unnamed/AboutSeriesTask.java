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
		List<ContentInfo> map = new ArrayList();
    	
		try {
			// The message is sent only when parsing succeeds. On failure, the caller gets an empty
			// list and no message.
			map= VideoConstants.helper.getListAboutSeries(VideoConstants.aboutSeriesUrl);
			Message msg = new Message();
			msg.obj = map;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}
}
