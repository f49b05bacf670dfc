/*
 * Maps a raw list into a ViewStateSource.
 */
package app.core;

import java.util.List;

public interface RequestMapper {

    public ViewStateSource map(List source);
}
