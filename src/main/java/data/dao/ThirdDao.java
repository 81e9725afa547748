package data.dao;

/**
 * Nothing calls any member of this DAO, so it has none.
 */
public final class ThirdDao {
}
