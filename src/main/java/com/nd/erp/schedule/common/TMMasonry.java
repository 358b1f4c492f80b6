/*
 * Lays out a day's events in columns so that overlapping events sit side by side. layout() walks
 * the events in list order and measures each one's start and duration in milliseconds from
 * showDate, only to compare overlaps. It places each event in the leftmost run of columns whose
 * last event has already ended, while colYs and colAffairs hold each column's end time and last
 * event. Left and width stay in column units until setAffairLeftWidth turns them into pixels group
 * by group; a group closes whenever an event fits across every column.
 */
package com.nd.erp.schedule.common;

import com.nd.erp.schedule.entity.EnAffairLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TMMasonry {

	private int containWidth;
	
	private int paddingLeft = 0;


	private List<EnAffairLayout> events;

	private List<EnAffairLayout> colAffairs;  // 该列所最后一个事件
	private List<Integer> colYs; // 列上一个事件结束的Y值

	private Date showDate;

	public TMMasonry(Date showDate, int width, int paddingLeft, List<EnAffairLayout> events) {
		super();
		this.events = events;
		this.showDate = showDate;
		this.containWidth = width;
		this.paddingLeft = paddingLeft;
		colYs = new ArrayList<Integer>();
		colAffairs = new ArrayList<EnAffairLayout>();
	}

	/**
	 * Converts column units to pixels for the entries from startIndex onward and returns
	 * result.size() as the next start. With no width or no columns it returns startIndex
	 * unchanged, so those entries are converted by a later call. An event with left 0 and right 0
	 * takes the whole width, a shifted event with a free right side stretches to the last column,
	 * and the rest keep their column span. Example: width 320, padding 20 and 3 columns give
	 * colWidth 100, so an event at left 1 with right 0 gets width 200 and left 120.
	 */
	private int setAffairLeftWidth(int startIndex,List<EnAffairLayout> result) {

		int colCount = colYs.size();
		if (containWidth == 0 || colCount <=0 ) {
			return startIndex;
		}
		int colWidth = (containWidth - paddingLeft) / colCount;
		for (int i = startIndex; i < result.size(); i++) {

			EnAffairLayout l = result.get(i);
			if (l.getLeft() == 0 && l.getRight() == 0) {
				l.setWidth(containWidth - paddingLeft);
			} else if (l.getLeft() != 0 && l.getRight() == 0) {
				l.setWidth(colWidth * (colCount - l.getLeft()));
			} else {
				l.setWidth(colWidth * l.getWidth());
			}
			l.setLeft(paddingLeft + colWidth * l.getLeft());

		}
		return result.size();
	}
	  
	public int getContainWidth() {
		return containWidth;
	}

	public List<EnAffairLayout> getEvents() {
		return events;
	}

	public int getPaddingLeft() { 
		return paddingLeft;
	}

	public Date getShowDate() {
		return showDate;
	}

	public List<EnAffairLayout> layout() {

		List<EnAffairLayout> result = new ArrayList<EnAffairLayout>();

		if (events == null) {
			return result;
		}
		int aIndex = 0;
		for (EnAffairLayout affair : events) {
			int top = (int) (affair.getShowBeginTime().getTime() - showDate.getTime());
			int height = (int) (affair.getShowEndTime().getTime() - affair.getShowBeginTime().getTime());

			if (top < 0 || height <= 0) {
				// 超出时间范围或时长有问题
				continue;
			}

			int start = 0;
			int width = 0;
			int left = 0;
			// Skips columns whose last event ends after this one starts, and marks each skipped
			// column's last event as having something to its right.
			while (left < colYs.size() && top < colYs.get(left)) {
				
				colAffairs.get(left).setRight(1);  // 右侧左移了一个位置
				
				start = ++left;
			}
			
			int right = left + 1;
			width = 1; // 第一列可占
			// Extends the span over the following columns that are also free, stopping at the
			// first busy one.
			while (right < colYs.size() && top >= (int) colYs.get(right)) {
				width++;
				right++;
			}
			affair.setRight(right<colYs.size()?1:0); // 右侧被占，动态改变了width，实际需要原始width时需要+right
			affair.setLeft(start);
			affair.setWidth(width);
			
			// An event that fits across every column starts a new group. The finished group is
			// converted with the current column count, and the columns are reset so this event
			// opens a single new column.
			if (start == 0 && width == colYs.size()) {
				aIndex = setAffairLeftWidth(aIndex, result);
				colYs = new ArrayList<Integer>();
				colAffairs = new ArrayList<EnAffairLayout>();
				affair.setWidth(1);
			}
			Integer smy = new Integer(top + height);
			// If the span lies within existing columns, it claims all of them; otherwise every
			// column was busy (or they were just reset), and the event opens one new column at the
			// right.
			if (start + width <= colYs.size()) {
				for (int i = start; i < start + width; i++) {
					colYs.set(i, smy);
					colAffairs.set(i, affair);
				}
			} else {
				colYs.add(smy);
				colAffairs.add(affair);
			}
			result.add(affair);
		}
		
		// Converts the last group, which no full-width event has closed.
		aIndex = setAffairLeftWidth(aIndex, result);
		
		return result;

	}

	public void setContainWidth(int containWidth) {
		this.containWidth = containWidth;
	}

	public void setEvents(List<EnAffairLayout> events) {
		this.events = events;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setShowDate(Date showDate) {
		this.showDate = showDate;
	}

}
