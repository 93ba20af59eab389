package fileaccess;

/**
 * A file of a network share or drive could not be read.
 */
public class FileAccessException extends Exception {
}
