/*
 * Generic data access helper that forwards each query, save, update and delete to an afinal
 * FinalDb instance bound to one SQLite file. Every method takes the entity class or the entity
 * explicitly and returns the library's result unchanged, so the type parameter only limits which
 * classes callers may pass. Where and order-by text are passed through as raw SQL fragments.
 */
package com.welbevio.db;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class BaseDao<T extends Serializable> {
	String dbName = "LeXiao.db";
	FinalDb finalDb = null;

	public BaseDao(Context context) {
		// Each instance opens its handle from the given context and the fixed file name in dbName.
		finalDb = FinalDb.create(context, dbName);
	}

	//根据ID找到单个对象的方法
	public Object findById(Class<T> clazz, int id) {
		return finalDb.findById(id, clazz);
	}
	//根据PageNo、PageSize返回List<Class<T>>的追加方法
	public List<T> findByPage(Class<T> clazz, int pageNo, int pageSize) {
		System.out.println("BaseDaoPageSize:"+pageSize);
		return finalDb.findByPage(clazz, pageNo, pageSize);
	}
	//根据排序和pageNo、PageSize分页查询
	public List<T> findByPage(Class<T> clazz, String strOrder,int pageNo, int pageSize) {
		List<T> tlist = finalDb.findByPage(clazz, strOrder, pageNo,pageSize);
		return tlist;
	}
	//根据Where和pageNo、PageSize返回List<Class<T>>的追加方法
	public List<T> findByWhere(Class<T> clazz, String strWhere, int pageNo,
			int pageSize) {
		List<T> tlist = finalDb.findByWherePage(clazz, strWhere, pageNo,
				pageSize);
		return tlist;
	}

	 //根据Where和OrderBy和pageNo、PageSize返回List<Class<T>>的追加方法
	public List<T> findByWhere(Class<T> clazz, String strWhere,String strOrder, int pageNo,
                               int pageSize) {
		List<T> tlist = finalDb.findByWhereOrderPage(clazz, strWhere,strOrder, pageNo,
				pageSize);
		return tlist;
	}

	//保存对象的方法
	public void save(Object entity) {
		finalDb.save(entity);
	}
	//有条件的更新
	public void update(Object entity, String where) {
		finalDb.update(entity, where);
	}
	//更新
	public void update(Object entity) {
		finalDb.update(entity);
	}

	//删除
	public void del(Class<T> clazz, int id) {
		finalDb.deleteById(clazz, id);
	}

	//根据orgcode删除数据
	public void delorgcode(Class<T> clazz, String orgcode) {
		// The orgcode argument is handed to deleteByWhere as the whole where clause, so callers
		// must pass a complete condition, not a bare code.
		finalDb.deleteByWhere(clazz, orgcode);
	}



	//删除对象的方法
	public void del(Object entity) {
		finalDb.delete(entity);
	}
	//根据CID找到单个对象的方法
	public Object findByCid(Class<T> clazz, int cid) {
		// Builds the where text from the number; for example, cid 7 gives " cid = 7". It asks for
		// page 1 with a page size of 1, so the result is the list from findByWhere, not a single
		// entity.
		return findByWhere(clazz, " cid = " + cid, 1, 1);
	}

	//根据Where返回List<Class<T>>的追加查询的方法
	public List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		List<T> tlist = finalDb.findAllByWhere(clazz, strWhere);
		return tlist;
	}
	//删除全部数据的方法
	public void delAll(Class<T> clazz) {
		finalDb.deleteByWhere(clazz, null);
	}

	public List<T> findAllByWhereOrderBy(Class<T> clazz, String strWhere,
                                         String orderby) {
		List<T> tlist = finalDb.findAllByWhere(clazz, strWhere, orderby);
		return tlist;
	}
	public List<T> findAll(Class<T> clazz){
		List<T> list = finalDb.findAll(clazz);
		return list;
	}
	public List<T> findAll(Class<T> clazz,String orderByColumn){
		List<T> list = finalDb.findAll(clazz, orderByColumn);
		return list;
	}
}
