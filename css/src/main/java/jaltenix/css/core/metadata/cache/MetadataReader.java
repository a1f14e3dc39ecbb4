package jaltenix.css.core.metadata.cache;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.File;
import java.io.IOException;

/**
 * Reads the JSON files of a plugin's metadata folder.
 */
public class MetadataReader {

    private static final ObjectMapper MAPPER = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

    private final File mFolder;

    public MetadataReader(File pFolder) {
        mFolder = pFolder;
    }

    /**
     * @param pFileName name of the file in the folder
     * @param pType type of the file's top-level value
     * @return the value the file holds
     */
    public <T> T read(String pFileName, Class<T> pType) {
        File file = new File(mFolder, pFileName);
        try {
            return MAPPER.readValue(file, pType);
        } catch (IOException e) {
            throw new FlexRuntimeException(String.format("Unable to read metadata file %s: %s", file, e.getMessage()), e);
        }
    }
}
