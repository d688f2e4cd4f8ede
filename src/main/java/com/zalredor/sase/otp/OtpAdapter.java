/*
 * Turns a set of OTP-style URI strings into list rows: the constructor copies the set into a list
 * so each entry has a stable index, onCreateViewHolder inflates one row layout per holder, and
 * onBindViewHolder parses the URI at the given position and writes its secret, issuer and username
 * into that holder's views.
 */
package com.zalredor.sase.otp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.sase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OtpAdapter extends RecyclerView.Adapter<OtpViewHolder> {

    private List<String> uris;

    private Context context;



    public OtpAdapter(Context context, Set<String> uris) {
        // Copying into an ArrayList gives positional access that a Set lacks; duplicates were
        // already collapsed by the set.
        this.uris=new ArrayList<>();
        this.context = context;
        this.uris.addAll(uris);
    }

    @Override
    public void onBindViewHolder(@NonNull OtpViewHolder holder, int position) {
        Uri uri = Uri.parse(this.uris.get(position));
        // The path holds the label, optionally prefixed with "issuer:".
        String username = uri.getPath().substring(1);
        String issuer = "";
        // For the path "/Site:bob" the label is "Site:bob" and the colon sits at index 4, so
        // issuer becomes "Site" and username becomes "bob"; with no colon the whole label stays
        // the username and issuer stays empty.
        int i = username.indexOf(':');
        if (i != -1) {
            issuer = username.substring(0, i);
        }
        if (i != -1) {
            username = username.substring(i + 1);
        }
        String secret = uri.getQueryParameter("secret");

        holder.getSecretView().setText(secret);
        // An empty issuer leaves the issuer view's current text as it was.
        if (!TextUtils.isEmpty(issuer)) {
            holder.issuerView.setText(issuer);
        }
        holder.usernameView.setText(username);
    }

    @Override
    public int getItemCount() {
        return this.uris.size();
    }

    @NonNull
    @Override
    public OtpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.other_otp_adapter_item_activity, parent, false);
        return new OtpViewHolder(view);
    }
}
