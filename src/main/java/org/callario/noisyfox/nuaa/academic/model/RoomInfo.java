/*
 * Read-only holder for a single room id.
 */
package org.callario.noisyfox.nuaa.academic.model;

public class RoomInfo {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
