/*
 * Shows one channel's programmes in a vertical list. onCreateView injects the
 * ChannelProgramManager, inflates the layout and, when the device is connected, starts a
 * ProgramLoader for the channel name stored by getInstance. The loader shows the progress view,
 * fetches the programmes off the main thread, then hides the progress view, switches the empty
 * view and installs a ProgramAdapter over the result. Offline, a toast is shown instead, no loader
 * runs and the list gets no adapter. Injection must come before the loader starts, because the
 * background step calls the injected manager.
 */
package com.raldeto.tnt.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.tnt.R;
import com.raldeto.tnt.app.TntFranceApp;
import com.raldeto.tnt.managers.ChannelProgramManager;
import com.raldeto.tnt.mvp.common.utils.ConnectivityUtils;
import com.raldeto.tnt.mvp.models.Program;
import com.raldeto.tnt.ui.common.ProgramSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The programmes of the channel named by the "channelName" argument.
 */
public class ProgramListFragment extends Fragment {
    private static final String TAG = "ProgramListFragment";

    /**
     * Package-private so the generated injector in this package can assign it. Set by the inject
     * call in onCreateView and read on the loader's background thread.
     */
    @Inject
    ChannelProgramManager channelProgramManager;

    private RecyclerView recyclerView;
    private View progressView;
    private View emptyView;

    /**
     * Stores the channel name under the "channelName" key that onCreateView reads back from
     * getArguments.
     */
    public static ProgramListFragment getInstance(String channelName) {
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelName", channelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first, so channelProgramManager is set before any loader can use it.
        TntFranceApp.getAppComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_program_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.emptyView);

        // The load depends on connectivity alone. getArguments is read without a null check, which
        // holds for fragments made through getInstance.
        if (ConnectivityUtils.isConnected(getActivity())) {
            new ProgramLoader(getArguments().getString("channelName")).execute();
        } else {
            // Offline there is no loader, so the progress and empty views are never switched and
            // the list stays without an adapter.
            Toast.makeText(getActivity(), "Il n'y a pas de connexion internet, veuillez verifier que vous étes bien connecté!", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Asks the manager in the background; a failed load lists nothing, which shows the empty view.
     */
    private class ProgramLoader extends AsyncTask<Void, Void, List<Program>> {
        private final String channelName;

        ProgramLoader(String channelName) {
            this.channelName = channelName;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step, so the progress view is up while
            // the request is in flight.
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Program> doInBackground(Void... voids) {
            // Runs off the main thread. An IOException or any RuntimeException from the manager is
            // logged and replaced by an empty list, so a failure reaches onPostExecute as a list
            // rather than an exception.
            try {
                return channelProgramManager.getChannelPrograms(channelName);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Exception :", e);
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Program> programs) {
            // The fragment may have been detached while the fetch ran; in that case the result is
            // dropped and the views are left alone.
            if (!isAdded()) {
                return;
            }
            progressView.setVisibility(View.GONE);
            // An empty result shows the empty view, whether the channel has no programmes or the
            // fetch failed; any programme hides it.
            emptyView.setVisibility(programs.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter is set even for an empty list, which gives zero rows.
            recyclerView.setAdapter(new ProgramAdapter(programs));
        }
    }

    /**
     * Adapter over the list handed in by onPostExecute; its rows use the section_item layout and
     * ProgramSection's binding.
     */
    private static class ProgramAdapter extends RecyclerView.Adapter<ProgramSection.ItemViewHolder> {
        private final List<Program> programs;

        ProgramAdapter(List<Program> programs) {
            this.programs = programs;
        }

        @NonNull
        @Override
        public ProgramSection.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ProgramSection.ItemViewHolder holder = new ProgramSection.ItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.section_item, parent, false));
            // The like image is hidden once when each holder is created, not on each bind.
            holder.tvLikeImageView.setVisibility(View.GONE);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ProgramSection.ItemViewHolder holder, int position) {
            ProgramSection.bindProgram(holder, programs.get(position), "");
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }
    }
}
