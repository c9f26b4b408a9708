/*
 * Stands in for the framework's spreadsheet writer (norian.xls.XLSTableWriter). Working
 * replacement on Apache POI: cells are kept until save(file), which writes .xls (HSSF) when the
 * file name ends in ".xls" and .xlsx (XSSF) otherwise. Cell writes go to the sheet last chosen
 * with setCreateSheetIndex (sheet 0 if none was).
 */
package norian.xls;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSTableWriter
{
	static class CellData
	{
		Object value;
		boolean bCurrency;
		Color color;
	}

	static class SheetData
	{
		String strName;
		TreeMap<Integer, TreeMap<Integer, CellData>> rows = new TreeMap<Integer, TreeMap<Integer, CellData>>();
		TreeMap<Integer, Integer> widths = new TreeMap<Integer, Integer>();
		TreeSet<Integer> autoSize = new TreeSet<Integer>();
	}

	ArrayList<SheetData> sheets = new ArrayList<SheetData>();
	SheetData current;

	public XLSTableWriter()
	{
	}

	public void setCreateSheetIndex(int nSheet)
	{
		current = sheet(nSheet);
	}

	public void setSheetName(int nSheet, String strName)
	{
		sheet(nSheet).strName = strName;
	}

	/**
	 * A Date is written as a date, a Number as a number, anything else as its text.
	 */
	public void setValue(int nRow, int nCol, Object o)
	{
		CellData cd = cell(nRow, nCol);
		cd.value = o;
		cd.bCurrency = false;
	}

	/**
	 * A null amount leaves the cell blank, still in the currency format.
	 */
	public void setCurrencyValue(int nRow, int nCol, BigDecimal bd)
	{
		CellData cd = cell(nRow, nCol);
		cd.value = bd;
		cd.bCurrency = true;
	}

	public void setBackgroundColor(int nRow, int nCol, Color color)
	{
		cell(nRow, nCol).color = color;
	}

	/**
	 * The column is sized to its longest text when saved.
	 */
	public void autoSizeColumn(int nSheet, int nCol)
	{
		sheet(nSheet).autoSize.add(nCol);
	}

	/**
	 * @param nWidth in 1/256ths of a character, as POI takes it.
	 */
	public void setColumnSize(int nCol, int nWidth)
	{
		current().widths.put(nCol, nWidth);
	}

	public void save(File file) throws IOException
	{
		boolean bXLS = file.getName().toLowerCase().endsWith(".xls");
		try (Workbook wb = bXLS ? new HSSFWorkbook() : new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file))
		{
			HashMap<String, CellStyle> styles = new HashMap<String, CellStyle>();
			for (int nSheet = 0; nSheet < sheets.size(); nSheet++)
			{
				SheetData sd = sheets.get(nSheet);
				String strName = WorkbookUtil.createSafeSheetName((sd.strName == null) ? "Sheet" + (nSheet + 1) : sd.strName);
				String strUnique = strName;
				for (int n = 2; wb.getSheet(strUnique) != null; n++)
				{
					String strSuffix = " (" + n + ")";
					strUnique = strName.substring(0, Math.min(strName.length(), 31 - strSuffix.length())) + strSuffix;
				}
				Sheet sheet = wb.createSheet(strUnique);
				HashMap<Integer, Integer> maxLength = new HashMap<Integer, Integer>();
				for (Map.Entry<Integer, TreeMap<Integer, CellData>> eRow : sd.rows.entrySet())
				{
					Row row = sheet.createRow(eRow.getKey());
					for (Map.Entry<Integer, CellData> eCell : eRow.getValue().entrySet())
					{
						int nCol = eCell.getKey();
						CellData cd = eCell.getValue();
						Cell cell = row.createCell(nCol);
						String strKind = cd.bCurrency ? "currency" : (cd.value instanceof Date) ? "date" : "text";
						String strText = "";
						if (cd.value instanceof Date)
						{
							cell.setCellValue((Date) cd.value);
							strText = "00/00/0000";
						}
						else if (cd.value instanceof Number)
						{
							cell.setCellValue(((Number) cd.value).doubleValue());
							strText = cd.bCurrency ? String.format(Locale.US, "%,.2f", cd.value) : cd.value.toString();
						}
						else if (cd.value != null)
						{
							cell.setCellValue(cd.value.toString());
							strText = cd.value.toString();
						}
						if (cd.color != null || !strKind.equals("text"))
						{
							cell.setCellStyle(style(wb, styles, strKind, cd.color));
						}
						maxLength.merge(nCol, strText.length(), Math::max);
					}
				}
				for (int nCol : sd.autoSize)
				{
					int nLength = maxLength.getOrDefault(nCol, 8);
					sheet.setColumnWidth(nCol, Math.min(60, nLength + 2) * 256);
				}
				for (Map.Entry<Integer, Integer> e : sd.widths.entrySet())
				{
					sheet.setColumnWidth(e.getKey(), Math.min(255 * 256, e.getValue()));
				}
			}
			if (sheets.isEmpty())
			{
				wb.createSheet("Sheet1");
			}
			wb.write(out);
		}
	}

	CellStyle style(Workbook wb, HashMap<String, CellStyle> styles, String strKind, Color color)
	{
		String strKey = strKind + ":" + ((color == null) ? "" : Integer.toHexString(color.getRGB()));
		CellStyle style = styles.get(strKey);
		if (style == null)
		{
			style = wb.createCellStyle();
			if (strKind.equals("currency"))
			{
				style.setDataFormat(wb.createDataFormat().getFormat("#,##0.00;-#,##0.00"));
			}
			else if (strKind.equals("date"))
			{
				style.setDataFormat(wb.createDataFormat().getFormat("mm/dd/yyyy"));
			}
			if (color != null)
			{
				if (wb instanceof HSSFWorkbook)
				{
					short nIndex = ((HSSFWorkbook) wb).getCustomPalette().findSimilarColor(color.getRed(), color.getGreen(), color.getBlue()).getIndex();
					style.setFillForegroundColor(nIndex);
				}
				else
				{
					byte[] ab = { (byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue() };
					((XSSFCellStyle) style).setFillForegroundColor(new XSSFColor(ab, null));
				}
				style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}
			styles.put(strKey, style);
		}
		return style;
	}

	SheetData sheet(int nSheet)
	{
		while (sheets.size() <= nSheet)
		{
			sheets.add(new SheetData());
		}
		return sheets.get(nSheet);
	}

	SheetData current()
	{
		if (current == null)
		{
			current = sheet(0);
		}
		return current;
	}

	CellData cell(int nRow, int nCol)
	{
		return current().rows.computeIfAbsent(nRow, n -> new TreeMap<Integer, CellData>()).computeIfAbsent(nCol, n -> new CellData());
	}
}
