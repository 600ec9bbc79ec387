package android.support.v4.a;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in: the support library's Fragment under the short name that the app's fragments call.
 * The real callbacks hand on to the short members, whose own bodies are the real super calls.
 */
public class h extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        h(savedInstanceState);
    }

    /** onActivityCreated */
    public void h(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        m();
    }

    /** onResume */
    public void m() {
        super.onResume();
    }

    @Override
    public void onPause() {
        n();
    }

    /** onPause */
    public void n() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        q();
    }

    /** onDestroy */
    public void q() {
        super.onDestroy();
    }

    /** getActivity */
    public final FragmentActivity d() {
        return getActivity();
    }

    /** getResources */
    public final Resources e() {
        return getResources();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
