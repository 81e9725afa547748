/*
 * Contract a screen implements so a presenter can drive it: the auto-boot switch, login phone and
 * expiry text, a recommendation card, download progress and status text, and launching an app or
 * finishing with a channel number.
 */
package app.ui.exit;

import com.lansatec.app.model.entity.RecommendModel;

import app.ui.frame.FrameView;

public interface ExitView extends FrameView {

    void setAutoBootState(boolean enabled);

    void finishWithChannel(int channelNum);

    void launchApp(String packageName);

    void showLoginPhone(String phoneNum);

    void showExpireTime(String expireTime);

    void hideProgressBar();

    void hideRecommendCard();

    void showProgress(int max, int progress);

    void showRecommend(RecommendModel recommendModel);

    void showStatus(String status);
}
