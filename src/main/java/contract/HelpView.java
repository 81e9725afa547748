package contract;

import java.util.List;

import app.ui.frame.FrameView;

public interface HelpView extends FrameView {

    /**
     * Screen contract whose one addition to FrameView shows a raw List.
     */
    void showList(List sourceList);
}
