package app.core;

import java.io.File;

/**
 * Wraps a few File operations.
 */
public class FileHelper {
  /**
   * Returns true if the file exists
   *
   * @param file The file to check
   */
  public boolean fileExists(File file) {
    // Checks the file system on every call. No result is cached.
    return file.exists();
  }

  /**
   * Default constructor
   */
  public FileHelper() {
  }

  /**
   * Creates a new File using the given path
   *
   * @param path The path to the desired file
   */
  public File newFile(String path) {

    // Creating a File does not touch the file system. The path need not exist.
    return new File(path);
  }

  /**
   * Returns the length of a File
   *
   * @param file The file to get the length of
   */
  public long fileLength(File file) {

    // File.length returns 0 for a missing file, so 0 does not prove the file is empty.
    return file.length();
  }
}
