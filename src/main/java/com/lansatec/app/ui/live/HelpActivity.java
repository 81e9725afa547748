/*
 * Shows a help screen made of a vertical list, whose rows arrive from the presenter through
 * showList, and a text view fed by the adapter's text observable. The adapter is assigned from
 * outside and must already be set when onCreate runs, because onCreate attaches it to the
 * RecyclerView and subscribes to it.
 */
package com.lansatec.app.ui.live;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.frame.LifecycleBinding;

import com.lansatec.app.frame.FrameActivity;
import com.lansatec.app.ui.live.presenter.HelpPresenter;

import java.util.List;

import adapter.HelpAdapter;

import contract.HelpView;

import databinding.HelpBinding;

@Deprecated
public class HelpActivity extends FrameActivity implements HelpView {

    @LifecycleBinding
    HelpPresenter mHelpPresenter;
    public HelpAdapter adapter;

    public HelpBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = HelpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        adapter.getTextObservable().observe(this::showText);
    }

    @Override
    public void showList(List sourceList) {
        adapter.setItems(sourceList);
    }

    private void showText(String message) {
        binding.helpText.setText(message);
    }

}
