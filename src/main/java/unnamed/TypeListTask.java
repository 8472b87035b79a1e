package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renleto.util.VideoConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * params[0] must be the list URL.
 */
public class TypeListTask extends AsyncTask<String, Map<String,Object>, Map<String,Object>>{
	private Handler handler;
	
	public TypeListTask(Handler handler){
		this.handler = handler;
	}
	@Override
	protected Map<String, Object> doInBackground(String... params) {
		Map<String,Object> map = new HashMap();
		
		try {
			// On success the handler gets the map. On failure it gets what 1 with no map, and an
			// empty map is returned.
			map = VideoConstants.helper.getListType(params[0]);
			Message msg = new Message();
			msg.obj = map;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
		return map;
	}
}
