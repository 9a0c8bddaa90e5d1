/*
 * Keeps page size, page number and total row count consistent with three derived values: start
 * index, end index and page count. Constructors and setters first clamp their argument (a negative
 * size becomes 0, a page below 1 becomes 1; the total is stored as given) and then call the
 * no-argument initPageIndex, which recomputes everything from the current fields, so the setters
 * can be called in any order.
 */
package com.dornelia.quickclick.data;

/**
 * <p>
 * Description: 封装分页相关概念的常用属性及算法，包含下列内容：<br>
 * <br>
 * 常用属性：pageSize,pageIndex,totalRow<br>
 * 计算属性：fromIndex,pageCount， toIndex<br>
 * <br>
 * 相关定义：<br>
 * pageSize--每页显示行数；pageSize>=0<br>
 * pageIndex--当前页号；pageIndex>=1<br>
 * totalRow--总行数；totalRow为-1时表示未给出总行数<br>
 * fromIndex--当前页第一条记录在总记录中的索引；fromIndex>=0<br>
 * pageCount--总页数；pageCount>=0<br>
 * toIndex--当前页最后一条记录之后的索引；toIndex-fromIndex <= pageSize<br>
 * <br>
 * 算法说明：<br>
 * 如需修改其中一个属性的值，则其它有关属性根据上述定义相应改变
 * ；当totalRow>-1，这时如果pageSize*(pageIndex-1)大于或等于totalRow，<br>
 * 也就是当前页内没有记录，则pageIndex的值就取最后一页页号，如果totalRow<br>
 * 等于0，则pageIndex的值为1<br>
 * 在没有给出totalRow的情况下，pageIndex及有关计算属性仅按照pageSize计算，<br>
 * 也就是说相当于<br>
 * pageCount等于pageIndex；<br>
 * toIndex为pageSize*(pageIndex - 1)+pageSize的值，而不考虑与totalRow的关系。
 * </p>
 */

public class PagingHelper {
  private int pageSize = 0;
  private int pageIndex = 1;
  private int totalRow = -1;
  private int fromIndex = 0;
  private int toIndex = 0;
  private int pageCount = 0;

  public PagingHelper() {
  }

  public PagingHelper(int pageSize, int pageIndex) {
    initPageSize(pageSize);
    initPageIndex(pageIndex);
    initPageIndex();
  }

  /**
   * The total is stored unchecked; any value below -1 behaves like an unknown total, because every
   * test is totalRow > -1.
   */
  public PagingHelper(int pageSize, int pageIndex, int totalRecords) {
    this.initPageSize(pageSize);
    this.initPageIndex(pageIndex);
    this.totalRow = totalRecords;
    initPageIndex();
  }

  /**
   * Example: size 10, page 5, total 23: 40 >= 23, so page becomes 22/10+1 = 3, from is 20, to is
   * 30 capped to 23, count is 3. With total 0 the page becomes (-1)/10+1 = 1 because integer
   * division truncates toward zero, and from, to and count are all 0.
   */
  private void initPageIndex() {
    //当前页第一行无数据，改为totalRow对应最后一页
    if (totalRow > -1 && pageSize > 0 && pageSize * (pageIndex - 1) >= totalRow) {
      pageIndex = (totalRow - 1) / pageSize + 1;
    }
    fromIndex = pageSize * (pageIndex - 1);
    toIndex = fromIndex + pageSize;
    if (totalRow > -1 && toIndex > totalRow) {
      toIndex = totalRow;
    }

    if (totalRow > -1) {
      pageCount = totalRow > 0 && pageSize > 0 ? ( (totalRow - 1) / pageSize + 1) : 0;
    }
    else {
      // With an unknown total the current page is treated as the last one.
      pageCount = pageIndex;
    }
  }

  private void initPageIndex(int pageIndex) {
    if (pageIndex < 1) {
      pageIndex = 1;
    }
    this.pageIndex = pageIndex;

  }

  private void initPageSize(int pageSize) {
    if (pageSize < 0) {
      pageSize = 0;
    }
    this.pageSize = pageSize;
  }

  public void setPageIndex(int pageIndex) {
    initPageIndex(pageIndex);
    initPageIndex();
  }

  public void setPageSize(int pageSize) {
    initPageSize(pageSize);
    initPageIndex();
  }

  public void setTotalRow(int totalRecords) {
    this.totalRow = totalRecords;
    initPageIndex();
  }

  public int getPageIndex() {
    return pageIndex;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getTotalRow() {
    return totalRow;
  }

  public int getFromIndex() {
    return fromIndex;
  }

  public int getToIndex() {
    return toIndex;
  }

  public int getPageCount() {
    return pageCount;
  }

}
