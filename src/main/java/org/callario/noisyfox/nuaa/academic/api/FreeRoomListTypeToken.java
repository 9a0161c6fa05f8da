/*
 * Captures DataList<RoomInfo> so Gson can deserialize free-room lists despite type erasure.
 */
package org.callario.noisyfox.nuaa.academic.api;

import com.google.gson.reflect.TypeToken;
import org.callario.noisyfox.nuaa.academic.model.DataList;
import org.callario.noisyfox.nuaa.academic.model.RoomInfo;

final class FreeRoomListTypeToken extends TypeToken<DataList<RoomInfo>> {
}
