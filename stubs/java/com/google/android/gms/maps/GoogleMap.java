// Stand-in for the unserved Google Maps SDK: a map is a renderer, so this one keeps its camera and
// markers and writes them as text into the fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;
    private TextView view;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        render();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    void setView(TextView view) {
        this.view = view;
        render();
    }

    private void render() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (camera != null) {
            text.append("camera: ").append(camera.target).append(" zoom ").append(camera.zoom).append('\n');
        }
        for (MarkerOptions marker : markers) {
            text.append("marker: ").append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        }
        view.setText(text);
    }
}
