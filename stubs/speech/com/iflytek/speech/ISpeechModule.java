// Stand-in for the speech SDK, which can't be had here: the module handed to InitListener.onInit.
package com.iflytek.speech;

public interface ISpeechModule {
}
