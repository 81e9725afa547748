/*
 * A RecyclerView adapter that shows each help string as a focusable TextView and reports whichever
 * entry gains focus to one observer. setItems replaces the list and redraws it. getTextObservable
 * hands out a registration point that stores the observer. Each bind attaches a focus listener
 * that reads that observer only when focus arrives, so an observer registered after the rows are
 * bound still receives later focus changes.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the help entries; the focused entry's text goes to the observer.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.Holder> {

    /**
     * Takes one observer at a time: each call to observe replaces the one registered before.
     */
    public interface TextObservable {
        void observe(Consumer<String> observer);
    }

    /**
     * Owned by the adapter; setItems copies into it, so later changes to the caller's list do not
     * show until setItems is called again.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Null until something registers; focus changes before then are dropped.
     */
    private Consumer<String> textObserver;

    /**
     * Clears before adding, so the new items replace the old ones rather than appending to them;
     * notifyDataSetChanged then rebinds every row.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The lambda writes the field itself, so every observable returned by this method feeds the
     * same single slot.
     */
    public TextObservable getTextObservable() {
        return observer -> textObserver = observer;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code without a layout, so the holder keeps the view directly.
        TextView view = new TextView(parent.getContext());
        // Without focus the focus listener set in onBindViewHolder never fires and the observer
        // hears nothing.
        view.setFocusable(true);
        view.setPadding(16, 16, 16, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String text = items.get(position);
        holder.textView.setText(text);
        // Set again on every bind, so a recycled view reports the text of its current position and
        // not its earlier one.
        holder.textView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && textObserver != null) {
                textObserver.accept(text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
