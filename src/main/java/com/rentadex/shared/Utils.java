package com.rentadex.shared;

import android.graphics.Bitmap;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the phone and the wearable: the connected wearable nodes, and images as
 * Data Layer assets.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The ids of the connected nodes. Blocks, so it must run off the main thread on a connected
     * client.
     */
    public static List<String> getNodes(GoogleApiClient client) {
        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(client).await();
        List<String> nodeIds = new ArrayList<>();
        for (Node node : result.getNodes()) {
            nodeIds.add(node.getId());
        }
        return nodeIds;
    }

    /**
     * The bitmap as a PNG asset.
     */
    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Asset.createFromBytes(bytes.toByteArray());
    }
}
