/*
 * Runs the screen where a user photographs a customer's display slots for today's visit.
 * onCreateView calls initView (views, database, lists), then setData (codes from SaveData), then
 * loadImageFromDB (today's images whose files exist, kept in list), then getTypeOfShoot, which
 * fills the spinner from the customer's display slots. The spinner listener filters list into
 * listImageDisplay for the chosen slot. When the user switches slot or presses Next, the slot's
 * rows are rewritten through deleteDisplay and saveData. A photo goes from requestPermission to
 * takepicture, which hands a Camera to MainActivity; onActivityResult then stores two stamped
 * copies and adds the image to list. The static id, seqCode, current, currentSeq and choose carry
 * the selected and displayed slot between these paths.
 */
package com.evroro.pgapp.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.DisplayImage;
import com.evroro.pgapp.entities.Image;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ImageInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.Camera;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.FullImageDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DisplayImageFragment extends Fragment {

	/**
	 * Passed to the Camera builder as its request code; onActivityResult does not compare
	 * requestCode against it.
	 */
	private final int REQUEST_CAMERA = 123;
	/**
	 * Request code for the permission prompt, matched in onRequestPermissionsResult.
	 */
	private final int REQUEST_PICTURE = 122;

	private EditText edtPlanogram,edtQty,edtPosition;
	private Button btnSave;
	private SQLiteDatabase database;
	private User user;
	private AppCompatSpinner spinnerEvent;
	/**
	 * Display code of the slot last picked in the spinner; onActivityResult and getImage read it
	 * for each new photo, and being static it is shared by every instance.
	 */
	private static String id;
	public static String code;
	/**
	 * list holds today's images for this customer across all slots, only those whose file exists.
	 * listImageDisplay is the subset for the slot on screen and is the list the adapter holds, so
	 * it is cleared and refilled in place rather than replaced.
	 */
	private List<Image> list,listImageDisplay;
	/**
	 * Raw rows from loadImageFromDB before the file-existence filter.
	 */
	private List<Image> listImageDb;
	/**
	 * Spinner entries in query order, so a spinner position indexes this list directly.
	 */
	private List<DisplayImage> listTypeOfShoots;
	private RecyclerView recyclerViewImage;
	private ImageRecycleviewAdapter adapter;
	private Button btnNext;
	private ImageView imgChooseImage;
	private Camera camera;
	/**
	 * choose is the display code last picked; current is the display code of the slot whose images
	 * are on screen.
	 */
	public static String choose = "",current = "";
	private SaveData saveData;
	public static String name,custClassCode,custCode,cpnyCode,sessionNbr;
	private Customer customer;
	/**
	 * seqCode is the sequence last picked in the spinner; currentSeq is the sequence of the slot
	 * on screen.
	 */
	private static String seqCode,currentSeq;
	public static String chooseSeq = "";
	private boolean IsSave = false;
	/**
	 * Navigation mode from newInstance; "next" and "back" are the values tested. It defaults to ""
	 * so the equalsIgnoreCase calls have a non-null receiver.
	 */
	private String check = "";
	public DisplayImageFragment() {
		// Required empty public constructor
	}

	/**
	 * customer and check are set on the instance fields, not in the argument Bundle, which stays
	 * empty.
	 */
	public static DisplayImageFragment newInstance(Customer customer,String check) {
		DisplayImageFragment fragment = new DisplayImageFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		fragment.customer = customer;
		fragment.check = check;
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onPrepareOptionsMenu to run and hide the activity's menu items.
		setHasOptionsMenu(true);
		// Read here so saveData is set before setData runs in onCreateView.
		saveData = SettingsMy.getSaveData();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_display_image,container,false);
		((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).txtTitle.setText("Chụp hình ảnh trưng bày");
		((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
		((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
		((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				((MainActivity)getActivity()).onImageShopSelected(customer);
			}
		});


		// The order matters. initView creates the database handle and the lists; setData sets the
		// codes the queries bind; loadImageFromDB fills list before getTypeOfShoot installs the
		// spinner, whose selection callback filters list.
		initView(view);
		setData();
		loadImageFromDB();
		getTypeOfShoot();
		eventNext();
		eventSave();
		checkEmpty(listImageDisplay);
		eventTakePicture();
		return view;
	}

	/**
	 * The take-photo view is hidden only when exactly 4 images are shown. For example, 3 shows it
	 * and 4 hides it. The click handler in eventTakePicture refuses only counts above 4.
	 */
	private void checkEmpty(List<Image> listImageDisplay) {
		if (listImageDisplay.size() == 4){
			imgChooseImage.setVisibility(View.GONE);
		}else {
			imgChooseImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Rows match only when strftime('%Y-%m-%d', VisitDate) equals the text from
	 * Utils.getCurrentDay(). Each image path is rebuilt as DMS/Images/<ImageName> under external
	 * storage.
	 */
	private void loadImageFromDB() {
		try {
			database.beginTransactionNonExclusive();
			String sql = " SELECT ImageName, DisplayCode, SessionTime,IsSync,DisplaySeqCode FROM DisplayTracking WHERE CustCode = ?"
					+ " AND UserCode = ?"
					+ " AND CpnyCode = ?"
					+ " AND strftime('%Y-%m-%d', VisitDate) = ?";

			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()),
					String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay())});

			for (int i = 0; i < cursor.getCount(); i++) {

				cursor.moveToPosition(i);
				String fileName = cursor.getString(cursor.getColumnIndex("ImageName"));
				String id = cursor.getString(cursor.getColumnIndex("DisplayCode"));
				String sessionTime = cursor.getString(cursor.getColumnIndex("SessionTime"));
				String isSync = cursor.getString(cursor.getColumnIndex("IsSync"));
				String displaySeqCode = cursor.getString(cursor.getColumnIndex("DisplaySeqCode"));
				String pathImageSync = Environment.getExternalStorageDirectory()+"/DMS/Images"+"/"+fileName;

				Image image = new Image(id, displaySeqCode ,fileName ,pathImageSync ,sessionTime ,isSync);
				// Inserting at index i appends, because listImageDb is created empty in initView
				// each time the view is built.
				listImageDb.add(i,image);
			}
			database.setTransactionSuccessful();
			cursor.close();

		} catch (Exception e) {
			// On a failure the transaction ends without setTransactionSuccessful, and whatever
			// rows were read before the exception stay in listImageDb.
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}
		Image image;
		// Second pass: a row whose image file is missing from DMS/Images is kept out of list, so
		// it never appears for any slot.
		if(listImageDb.size() > 0) {
			for (int i = 0; i < listImageDb.size(); i++) {
				image = listImageDb.get(i);
				if (Utils.isFilePresent(image.getImagePath())){
					list.add(image);
				}
			}
		}
	}

	/**
	 * Returns true when at least one of today's rows matches both the display code and the
	 * sequence. count only grows by one per cursor row.
	 */
	private boolean CheckDisplay(String code,String seq) {
		int count = 0;
		try {
			database.beginTransactionNonExclusive();
			String sql = "SELECT\n" +
					"        FROM DisplayTracking\n" +
					"        WHERE CustCode = ?"
					+ " AND UserCode = ?"
					+ " AND CpnyCode = ?"
					+ " AND strftime('%Y-%m-%d', VisitDate) = ?"
					+ " AND DisplayCode=?"
					+ " AND DisplaySeqCode=?";

			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()),
					String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay()), String.valueOf(code), String.valueOf(seq)});
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				count++;
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}

		if (count > 0){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Replaces today's rows for one slot. The slot is taken from the first image's id and type, so
	 * data must be non-empty (callers check size() > 0 first), and every image in it is assumed to
	 * belong to that slot. SQLiteDatabase.delete returns a row count of 0 or more, and result
	 * stays 0 after a caught exception, so saveData is reached on every path.
	 */
	private void deleteDisplay(final List<Image> data,String check1) {
		int result = 0;
		try {
			database.beginTransactionNonExclusive();
			result = database.delete("DisplayTracking","CpnyCode = ?"
							+ " AND UserCode = ?"
							+ " AND CustCode = ?"
							+ " AND DisplayCode = ?"
							+ " AND DisplaySeqCode = ?"
							+ " AND strftime('%Y-%m-%d', VisitDate) = ?"
					, new String[]{String.valueOf(cpnyCode), String.valueOf(user.getUserCode()), String.valueOf(custCode),
							String.valueOf(data.get(0).getId()), String.valueOf(data.get(0).getType()),
							String.valueOf(Utils.getCurrentDay())});

			database.setTransactionSuccessful();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}
		if (result >= 0 ){
			saveData(data,check1);
		}
	}

	/**
	 * Inserts one DisplayTracking row per image with a non-empty name, all in one transaction. Qty
	 * and Note come from the current edit fields, so every row of the slot carries the same
	 * values, and loadData relies on that when it reads them back. For example, 3 images where one
	 * name is "" give 2 inserts and result 2.
	 */
	private void saveData(final List<Image> data, String check) {
		int result = 0;
		try {
			database.beginTransactionNonExclusive();
			for (int i = 0; i < data.size(); i++) {
				Image image = data.get(i);
				if (!image.getImageName().equalsIgnoreCase("")) {
					ContentValues values = new ContentValues();
					values.put("CpnyCode", cpnyCode);
					values.put("UserCode", user.getUserCode());
					values.put("CustCode", custCode);
					// VisitDate is written with Utils.getDay(), while the reads compare its
					// strftime date with Utils.getCurrentDay().
					values.put("VisitDate", Utils.getDay());
					values.put("DisplayCode", data.get(i).getId());
					values.put("ImageName", data.get(i).getImageName());
					values.put("SessionTime", data.get(i).getSessionTime());
					values.put("Qty", edtQty.getText().toString());
					values.put("DisplaySeqCode",  data.get(i).getType());
					values.put("Note", edtPosition.getText().toString());
					values.put("Status", "N");
					values.put("IsSync", data.get(i).getIsSync());
					values.put("IsSyncImage", "false");
					long line = database.insert("DisplayTracking", null, values);

					// SQLiteDatabase.insert returns -1 on failure, so result counts only the rows
					// actually written.
					if (line != -1) {
						result += 1;
						Log.i("kqua", "Newly inserted DisplayTracking row id: " + line);
					}
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}

		// current and currentSeq move to the chosen slot when at least one row was inserted (the
		// spinner moves them too whenever it shows another slot).
		if (result > 0) {
			current = choose;
			currentSeq = seqCode;
		}
	}

	/**
	 * Every empty field gets its own error, because the checks do not stop at the first failure;
	 * the method returns false if any of the three is empty.
	 */
	private boolean isRequiredField(String planogram, String position, String qty) {
		boolean check = true;
		//Kiểm tra các trường dữ liệu không được để trắng.
		if (planogram.equalsIgnoreCase("")) {
			edtPlanogram.setError(getString(R.string.Required_field));
			check = false;
		}

		if (qty.equalsIgnoreCase("")) {
			edtQty.setError(getString(R.string.Required_field));
			check = false;
		}

		if (position.equalsIgnoreCase("")) {
			edtPosition.setError(getString(R.string.Required_field));
			check = false;
		}

		return check;
	}

	private void getTypeOfShoot(){
		listTypeOfShoots.clear();
		try {
			database.beginTransactionNonExclusive();
			// The slot query text comes from the R.string.GetDisplay resource. sqlEscapeString
			// quotes custCode and doubles any single quotes before it is formatted into the query.
			String sqlPosm = String.format(getString(R.string.GetDisplay), DatabaseUtils.sqlEscapeString(String.valueOf(custCode)));
			Cursor cursor = database.rawQuery(sqlPosm, null);

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(cursor.getColumnIndex("DisplayName"));
				String code = cursor.getString(cursor.getColumnIndex("DisplayCode"));
				String position = cursor.getString(cursor.getColumnIndex("DisplayDescr"));
				String displaySeqCode = cursor.getString(cursor.getColumnIndex("DisplaySeqCode"));

				DisplayImage dis = new DisplayImage(code,name,position,displaySeqCode);
				listTypeOfShoots.add(i,dis);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}

		if(listTypeOfShoots.size() > 0) {
			// ArrayAdapter labels each row with DisplayImage.toString().
			ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, listTypeOfShoots);
			// current and currentSeq start as the first entry, so the spinner's first callback at
			// position 0 finds the sequence unchanged and takes the reload branch. For example, if
			// entry 0 has sequence "A", currentSeq is "A" and the images of A are shown.
			current = listTypeOfShoots.get(0).getDisplayCode();
			currentSeq = listTypeOfShoots.get(0).getDisplaySeqCode();
			edtPlanogram.setText(listTypeOfShoots.get(0).getDisplayPosition());
			spinnerEvent.setOnItemSelectedListener(new AppCompatSpinner.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
					// These static values decide which slot onActivityResult assigns a new photo
					// to.
					id = ((DisplayImage) parent.getItemAtPosition(position)).getDisplayCode();
					seqCode = ((DisplayImage) parent.getItemAtPosition(position)).getDisplaySeqCode();
					choose = id;
					chooseSeq = seqCode;
				// currentSeq holds the sequence of the slot whose images are currently on screen.
				// When the user picks a different sequence, the images and fields of the old slot
				// are written back first and then the new slot is loaded. Picking the same
				// sequence just reloads it.
				if (!currentSeq.equalsIgnoreCase(seqCode)) {
					// The old slot is written back only when planogram and qty are both filled and
					// it has images; the position field is not required here.
					if (!edtPlanogram.getText().toString().equalsIgnoreCase("") && !edtQty.getText().toString().equalsIgnoreCase("")) {
						if (listImageDisplay.size() > 0) {
								// This must run before getImageTypeofShoots, which clears
								// listImageDisplay, the list being saved.
								deleteDisplay(listImageDisplay,"save");
							getImageTypeofShoots(seqCode);
							loadData(id,seqCode);
							// Set after loadData, which only changes the qty and position fields.
							edtPlanogram.setText(listTypeOfShoots.get(position).getDisplayPosition());
						} else {
							edtPlanogram.setText(listTypeOfShoots.get(position).getDisplayPosition());
							getImageTypeofShoots(seqCode);
							loadData(id,seqCode);
						}

					} else {
						edtPlanogram.setText(listTypeOfShoots.get(position).getDisplayPosition());
						getImageTypeofShoots(seqCode);
						loadData(id,seqCode);
					}
					// The chosen slot is now the one on screen, saved or not.
					current = choose;
					currentSeq = seqCode;
				}else {

						edtPlanogram.setText(listTypeOfShoots.get(position).getDisplayPosition());
						// When the sequence is unchanged, the slot is reloaded by currentSeq and
						// current, the slot last shown. Before any other slot is chosen these come
						// from the first spinner entry.
						getImageTypeofShoots(currentSeq);
						loadData(current, currentSeq);
				}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// The adapter is set last, so the listener and the starting current and currentSeq are
			// already in place when the spinner reports its first selection.
			spinnerEvent.setAdapter(arrayAdapter);

		}else {
			// With no slots for the customer, the screen moves on at once: to the POSM screen in
			// "next" mode, otherwise back to the image shop screen.
			if (check.equalsIgnoreCase("next")) {
				((MainActivity) getActivity()).onPOSMSelected(customer);
			}else {
				((MainActivity) getActivity()).onImageShopSelected(customer);
			}
		}
	}

	/**
	 * Fills qty and note from today's rows for the slot. Because saveData gives every row of a
	 * slot the same values, reading the last row is enough. A row with empty text leaves the field
	 * as it was. When no row matches, both fields are cleared so values from the previous slot do
	 * not carry over.
	 */
	private void loadData(String code, String seqCode) {
		int count = 0;
		try {
			database.beginTransactionNonExclusive();
			String sql = "SELECT Qty, Note" +
					" FROM DisplayTracking " +
					"WHERE CustCode = ? " +
					"AND UserCode = ?" +
					" AND CpnyCode = ?" +
					" AND strftime('%Y-%m-%d', VisitDate) = ?"
					+" AND DisplayCode = ?"
					+" AND DisplaySeqCode=?";

			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()),
					String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay()), String.valueOf(code), String.valueOf(seqCode)});

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				count++;
				String qty = cursor.getString(cursor.getColumnIndex("Qty"));
				String note = cursor.getString(cursor.getColumnIndex("Note"));
				// A null column value throws here; the catch below shows it as a toast.
				if (!qty.equalsIgnoreCase("")){
					edtQty.setText(qty);
				}
				if (!note.equalsIgnoreCase("")){
					edtPosition.setText(note);
				}
			}

			database.setTransactionSuccessful();
			cursor.close();

		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}

		if (count == 0){
			edtQty.setText("");
			edtPosition.setText("");
		}
	}

	/**
	 * Images are matched by type (their DisplaySeqCode) only, and a file that has vanished from
	 * DMS/Images is dropped from view. When nothing matches, the previous
	 * adapter, whose list is listImageDisplay, is told that it is empty and the take-photo button
	 * is shown again.
	 */
	private void getImageTypeofShoots(String displaySeqCode) {
		listImageDisplay.clear();
		Image image;
		// When list is empty nothing below runs, so the adapter and the take-photo view keep their
		// earlier state.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				image = list.get(i);
				if (image.getType().equalsIgnoreCase(displaySeqCode)) {
					if (Utils.isFilePresent(Environment.getExternalStorageDirectory()+"/DMS/Images"+"/"+image.getImageName())) {
						listImageDisplay.add(image);
					}
				}
			}
			if (listImageDisplay.size() > 0) {
				// A new adapter is built on each refresh. All three delete paths below refuse
				// images marked IsSync "true" and otherwise remove both files, the row, and the
				// entries in both lists.
				adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, new ImageInterface() {
					@Override
					public void onImageSelected(Image image) {
						// Tapping an image opens it in FullImageDialog; that dialog's callbacks
						// delete in the same way.
						FullImageDialog.newInstance(image, new ImageInterface() {
							@Override
							public void onImageSelected(Image image) {
								 if (image.getIsSync().equalsIgnoreCase("true")) {
									MsgUtils.showToast(getActivity(), 1,"Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
								} else {
									 // Both copies and the image's DisplayTracking row are
									 // deleted, so it does not come back when the screen reloads.
									 new File(Environment.getExternalStorageDirectory()+"/DMS/ImagesSync/"+image.getImageName()).delete();
									 new File(Environment.getExternalStorageDirectory()+"/DMS/Images/"+image.getImageName()).delete();
									 // The row is matched by ImageName alone, with no filter on
									 // customer, user or date.
									 database.delete("DisplayTracking", "ImageName = ?", new String[]{image.getImageName()});
									 list.remove(image);
									 listImageDisplay.remove(image);
									 imgChooseImage.setImageResource(R.drawable.take_picture);
									 adapter.notifyDataSetChanged();
									 // After a delete from the full view, the photo flow starts
									 // again right away to retake the image.
									 requestPermission();
									 checkEmpty(listImageDisplay);
								}
							}

							@Override
							public void onImageDelete(Image image) {
								   if (image.getIsSync().equalsIgnoreCase("true")) {
									MsgUtils.showToast(getActivity(), 1,"Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
								} else {
									   new File(Environment.getExternalStorageDirectory()+"/DMS/ImagesSync/"+image.getImageName()).delete();
									   new File(Environment.getExternalStorageDirectory()+"/DMS/Images/"+image.getImageName()).delete();
									   database.delete("DisplayTracking", "ImageName = ?", new String[]{image.getImageName()});
									   list.remove(image);
									   listImageDisplay.remove(image);
									   imgChooseImage.setImageResource(R.drawable.take_picture);
									   adapter.notifyDataSetChanged();
									   checkEmpty(listImageDisplay);
								}
							}
						}).show(getFragmentManager(), "FullImageDialog");
					}

					@Override
					public void onImageDelete(Image image) {
						if (image.getIsSync().equalsIgnoreCase("true")) {
							MsgUtils.showToast(getActivity(), 1,"Hình ảnh này đã được đồng bộ rồi", MsgUtils.ToastLength.SHORT);
						} else {
							new File(Environment.getExternalStorageDirectory()+"/DMS/ImagesSync/"+image.getImageName()).delete();
							new File(Environment.getExternalStorageDirectory()+"/DMS/Images/"+image.getImageName()).delete();
							database.delete("DisplayTracking", "ImageName = ?", new String[]{image.getImageName()});
							list.remove(image);
							listImageDisplay.remove(image);
							imgChooseImage.setImageResource(R.drawable.take_picture);
							adapter.notifyDataSetChanged();
							checkEmpty(listImageDisplay);
						}
					}
				});

				recyclerViewImage.setAdapter(adapter);
				checkEmpty(listImageDisplay);
			} else if (adapter != null) {
				adapter.notifyDataSetChanged();
				checkEmpty(listImageDisplay);
			}
		}

	}

	private void eventTakePicture() {
		imgChooseImage.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Only counts above 4 are refused here; at exactly 4 the view is already hidden by
				// checkEmpty.
				if (listImageDisplay.size() > 4){
					MsgUtils.showToast(getActivity(), 1,"Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
				} else {
						requestPermission();
				}
			}
		});
	}

	private void requestPermission() {
		// Permissions are requested when any of the storage, camera and location permissions is
		// missing; the camera opens directly only when all are granted.
		if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				|| (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
			// All five permissions are requested together, whichever are missing; the answer
			// arrives in onRequestPermissionsResult under REQUEST_PICTURE.
			requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PICTURE);
			// Returning here keeps the camera from opening before the user answers.
			return;
		}
		takepicture();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// The camera opens only when the camera permission was granted. The storage ones are
			// not checked: the manifest asks for them up to API 32, and later Android denies them.
			case REQUEST_PICTURE:
				if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					takepicture();
				}
				break;
		}
	}

	/**
	 * The Camera is built against this fragment, so its result comes back to onActivityResult
	 * here. The file name ends with "_" plus Utils.convertDateString of the current time.
	 */
	private void takepicture() {
		try {
			//khởi tạo một đối tượng Camera.Builder với các tùy chọn cấu hình cho việc chụp ảnh bằng camera
			camera = new Camera.Builder()
					.resetToCorrectOrientation(true)
					.setTakePhotoRequestCode(REQUEST_CAMERA)
					.setDirectory("pics")
					.setName("_" + Utils.convertDateString(new Date()))
					.setImageFormat("jpg")
					.build(this);
		} catch (Exception e) {
			// If build throws, camera keeps its previous value (null the first time), and that
			// value is still handed to MainActivity.
			e.printStackTrace();
		}

		((MainActivity) getActivity()).setCamera(this.camera);
	}




	/**
	 * Copies the visit's codes into static fields. Every query in this class binds them, so this
	 * must run before loadImageFromDB and getTypeOfShoot.
	 */
	private void setData() {
		custCode = saveData.getCuscode();
		sessionNbr = saveData.getSessionNbr();
		cpnyCode = saveData.getCpnyCode();
		name = saveData.getName();
		custClassCode = saveData.getCustClassCode();
	}

	private void eventNext() {
		btnNext.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				// Next saves the shown slot only when qty is filled and images are shown. It then
				// compares the count of today's saved slots with the number of spinner slots; for
				// example, 3 slots with rows for only 2 gives 2 < 3 and goes to the warning logic.
				if (!edtQty.getText().toString().equalsIgnoreCase("") && listImageDisplay.size() > 0) {
					deleteDisplay(listImageDisplay,"next");
					// The count is of today's distinct slots with a row, so every slot needs a
					// photo before the user moves on.
					if (CheckDisplayTracking() >= listTypeOfShoots.size()) {
						((MainActivity)getActivity()).onPOSMSelected1(customer,"next");
					} else {
						// In offline photo mode the user may still continue, unless the customer's
						// type equals Utils.getMon(), in which case the warning dialog is shown.
						// Outside offline mode the warning is always shown.
						if(Utils.isTakePhotoOffline(getActivity())){
							if(customer.getType().equalsIgnoreCase(Utils.getMon())) {
								WarnDialog.newInstance("Thất bại", "Vui lòng chụp hình và ghi đầy đủ các thông tin trưng bày", new PopupInterface() {
									@Override
									public void yesOption() {

									}

									@Override
									public void noOption() {

									}

									@Override
									public void successDialog() {

									}

									@Override
									public void warnDialog() {

									}
								}).show(getFragmentManager(), "WarnDialog");
							}else {
								((MainActivity)getActivity()).onPOSMSelected1(customer,"next");
							}
						}else {
							WarnDialog.newInstance("Thất bại", "Vui lòng chụp hình và ghi đầy đủ các thông tin trưng bày", new PopupInterface() {
								@Override
								public void yesOption() {

								}

								@Override
								public void noOption() {

								}

								@Override
								public void successDialog() {

								}

								@Override
								public void warnDialog() {

								}
							}).show(getFragmentManager(), "WarnDialog");
						}
					}
				} else {
					// Same decision as above, reached when qty is empty or no image is shown, and
					// no rows are written first.
					if(Utils.isTakePhotoOffline(getActivity())) {
						if(customer.getType().equalsIgnoreCase(Utils.getMon())){
							WarnDialog.newInstance("Thất bại", "Vui lòng chụp hình và ghi đầy đủ các thông tin trưng bày", new PopupInterface() {
								@Override
								public void yesOption() {

								}

								@Override
								public void noOption() {

								}

								@Override
								public void successDialog() {

								}

								@Override
								public void warnDialog() {

								}
							}).show(getFragmentManager(), "WarnDialog");
						}else {
							((MainActivity)getActivity()).onPOSMSelected1(customer,"next");
						}
					}else {
						WarnDialog.newInstance("Thất bại", "Vui lòng chụp hình và ghi đầy đủ các thông tin trưng bày", new PopupInterface() {
							@Override
							public void yesOption() {

							}

							@Override
							public void noOption() {

							}

							@Override
							public void successDialog() {

							}

							@Override
							public void warnDialog() {

							}
						}).show(getFragmentManager(), "WarnDialog");
					}
				}
			}
		});
	}

	/**
	 * Counts today's distinct (DisplayCode, DisplaySeqCode) pairs. For example, rows (A,1), (A,1)
	 * and (B,2) give 2. It uses beginTransaction, where the other queries use
	 * beginTransactionNonExclusive.
	 */
	private int CheckDisplayTracking() {
		int count = 0;
		try {
			database.beginTransaction();
			String checkNew = "SELECT DISTINCT DisplayCode, DisplaySeqCode FROM DisplayTracking WHERE CustCode = ?"
					+ " AND UserCode = ?"
					+ " AND CpnyCode = ?"
					+ " AND strftime('%Y-%m-%d', VisitDate) = ?";

			Cursor cursor = database.rawQuery(checkNew, new String[]{String.valueOf(custCode), String.valueOf(user.getUserCode()),
					String.valueOf(cpnyCode), String.valueOf(Utils.getCurrentDay())});

			for (int i = 0; i < cursor.getCount(); i++) {

				cursor.moveToPosition(i);
				count++;
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			database.endTransaction();
		}
		return count ;
	}

	/**
	 * Has no body; rows are inserted only through deleteDisplay, from the spinner listener and the
	 * Next button.
	 */
	private void eventSave() {

	}

	private void initView(View view) {
		edtPlanogram = view.findViewById(R.id.edt_planogram);
		edtQty = view.findViewById(R.id.edt_qty);
		edtPosition = view.findViewById(R.id.edt_position);
		btnSave = view.findViewById(R.id.btn_save);
		// Opens the app database file by name through Database.initDatabase; every query in this
		// class goes through this handle.
		database = Database.initDatabase(getActivity(), "dmsapollo.db");
		user = SettingsMy.getActiveUser(getContext());
		spinnerEvent = view.findViewById(R.id.spinner_event);
		// The lists are recreated on every view creation, so returning to this screen reloads
		// everything from the database and files.
		list = new ArrayList<>();
		listImageDb = new ArrayList<>();
		listTypeOfShoots = new ArrayList<>();
		listImageDisplay = new ArrayList<>();
		btnNext = view.findViewById(R.id.btn_next);
		imgChooseImage = view.findViewById(R.id.img_take_photo);
		recyclerViewImage = view.findViewById(R.id.recycleview_image);
		recyclerViewImage.setHasFixedSize(false);
		// Horizontal strip of thumbnails.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		linearLayoutManager.setAutoMeasureEnabled(true);
		recyclerViewImage.setLayoutManager(linearLayoutManager);
		recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
		recyclerViewImage.setHasFixedSize(true);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Hides six activity menu items that do not apply to this screen; it depends on
		// setHasOptionsMenu(true) from onCreate.
		menu.findItem(R.id.action_add_customer).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		menu.findItem(R.id.action_setting).setVisible(false);
		menu.findItem(R.id.action_edit).setVisible(false);
		menu.findItem(R.id.action_delete).setVisible(false);
		menu.findItem(R.id.action_synced).setVisible(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every RESULT_OK is treated as a camera result, whatever the requestCode, once a camera
		// was built.
		if (resultCode == Activity.RESULT_OK && camera != null) {
			String cameraBitmapPath = camera.getCameraBitmapPath();
			if (cameraBitmapPath != null && !cameraBitmapPath.isEmpty()) {
				// When storage is full, only the warning is shown and no image is added, but the
				// list is still refreshed below.
				if (!Utils.IsThereStorageSpace()) {
					WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
						@Override
						public void yesOption() {

						}

						@Override
						public void noOption() {

						}

						@Override
						public void successDialog() {

						}

						@Override
						public void warnDialog() {

						}
					}).show(getFragmentManager(), "WarnDialog");
				} else {
					// The new name comes from getImage, so it depends on the static custCode and
					// id at the moment the result arrives.
					String tenAnh = getImage(cameraBitmapPath);
					String newpathsync = Environment.getExternalStorageDirectory() + "/DMS/ImagesSync";
					String newpathimage = Environment.getExternalStorageDirectory() + "/DMS/Images";
					Bitmap zoomedBitmap = BitmapFactory.decodeFile(cameraBitmapPath, new BitmapFactory.Options());
					// Two stamped copies are written. The DMS/Images copy is the one this screen
					// checks and displays, and deletes remove both copies.
					this.createDirectoryAndSaveFile(zoomedBitmap, tenAnh, newpathsync);
					this.createDirectoryAndSaveFile(zoomedBitmap, tenAnh, newpathimage);
					// Recycled only after both copies are written, since each copy is made from
					// this bitmap.
					zoomedBitmap.recycle();

					File photoFile = new File(cameraBitmapPath);
					if (photoFile.exists()) {
						// The camera's own file is removed once the copies exist.
						photoFile.delete();
					}
					// The image joins the slot last picked in the spinner, with IsSync "false" so
					// it can still be deleted. No row is inserted here; the row is written when
					// the slot is saved on a slot change or Next.
					Image image = new Image(id,seqCode,tenAnh,cameraBitmapPath,Utils.getDay(),"false");
					list.add(image);
				}
				getImageTypeofShoots(seqCode);
			}
		}
	}

	/**
	 * Builds custCode_id_timestamp plus the camera file's extension, dot included. For example,
	 * custCode "C01", id "D5" and a ".jpg" path give "C01_D5_" followed by 14 timestamp digits and
	 * ".jpg". A path with no dot makes lastIndexOf return -1, and substring(-1) throws.
	 */
	private String getImage(String cameraBitmapPath) {
		Calendar cal = Calendar.getInstance();
		String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(cal.getTime());
		String cuoi = cameraBitmapPath.substring(cameraBitmapPath.lastIndexOf("."));
		return custCode+"_"+id+"_" + timeStamp + cuoi;
	}

	private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName, String dir) {

		// Copied to a mutable ARGB_8888 bitmap because Canvas can only draw on a mutable bitmap.
		Bitmap dest = imageToSave.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(dest);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(80);
		// The date text is drawn 1000 px from the right edge and 150 px above the bottom. On a
		// 3000x4000 photo it starts at (2000, 3850); on a photo narrower than 1000 px, x is
		// negative and the text starts off the left edge.
		canvas.drawText(Utils.getDay(), canvas.getWidth()-1000, canvas.getHeight()-150, paint);


		File direct = new File(dir);

		if (!direct.exists()) {
			direct.mkdirs();
		}

		File file = new File(direct, fileName);
		// An existing file with the same name is replaced.
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 40, whatever extension the name carries.
			dest.compress(Bitmap.CompressFormat.JPEG, 40, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// In "back" mode the spinner is moved to entry 0; AdapterView reports a selection only
		// when it changes, so the listener runs only if another entry was showing.
		if (check.equalsIgnoreCase("back")) {
			spinnerEvent.setSelection(0);
		}
	}
}
